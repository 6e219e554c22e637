package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Every mutator calls copyOnWrite before touching instance; any new setter must keep that order.
 */
public final class ItemListBuilder extends MessageBuilder {
    public final List<ListItem> getItemList() {
        // Read-only view, so callers cannot change the list without going through copyOnWrite.
        List<ListItem> list = Collections.unmodifiableList(((ItemListMessage) this.instance).getItemList());
        return list;
    }

    public final int getItemCount() {
        int count = ((ItemListMessage) this.instance).getItemCount();
        return count;
    }

    public final ListItem getItem(int i) {
        ListItem item = ((ItemListMessage) this.instance).getItem(i);
        return item;
    }

    public final void addItem(ListItem value) {
        copyOnWrite();
        ((ItemListMessage) this.instance).addItem(value);
    }

    public final void addItemFromBuilder(ListItemBuilder builder) {
        copyOnWrite();
        // The builder is built first, and the built item, not the builder, is stored in the list.
        ListItem value2 = (ListItem) builder.build();
        ((ItemListMessage) this.instance).addItem(value2);
    }

    public final void setCount(int value) {
        // Getters skip copyOnWrite because reading never changes the current instance.
        copyOnWrite();
        ((ItemListMessage) this.instance).setCount(value);
    }

    public final String getName() {
        String name = ((ItemListMessage) this.instance).getName();
        return name;
    }

    public final void setName(String value) {
        copyOnWrite();
        ((ItemListMessage) this.instance).setName(value);
    }

    public final long getTotal() {
        long total = ((ItemListMessage) this.instance).getTotal();
        return total;
    }

    public final long getOffset() {
        long offset = ((ItemListMessage) this.instance).getOffset();
        return offset;
    }

    public final void setOffset(long value) {
        copyOnWrite();
        ((ItemListMessage) this.instance).setOffset(value);
    }

    public final boolean isEnabled() {
        boolean enabled = ((ItemListMessage) this.instance).isEnabled();
        return enabled;
    }

    public final void setLimit(long value) {
        copyOnWrite();
        ((ItemListMessage) this.instance).setLimit(value);
    }

    public final boolean isClosed() {
        boolean closed = ((ItemListMessage) this.instance).isClosed();
        return closed;
    }

    public final long getSize() {
        long size = ((ItemListMessage) this.instance).getSize();
        return size;
    }

    public ItemListBuilder(LiteMessage message) {
        super(message);
    }
}
