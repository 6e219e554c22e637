/*
 * Builder over an item-list message whose setters copy the shared instance before changing it and
 * whose getters read it directly.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ItemListBuilder extends MessageBuilder {
    public final List<ListItem> getItemList() {
        // Returns a read-only view; callers must add items through addItem so that copyOnWrite
        // runs first.
        return Collections.unmodifiableList(((ItemListMessage) this.instance).getItemList());
    }

    public final int getItemCount() {
        return ((ItemListMessage) this.instance).getItemCount();
    }

    public final ListItem getItem(int index) {
        return ((ItemListMessage) this.instance).getItem(index);
    }

    public final void addItem(ListItem value) {
        // copyOnWrite must run before every mutation so that a message already handed out by an
        // earlier build is not changed underneath its holder.
        copyOnWrite();
        ((ItemListMessage) this.instance).addItem(value);
    }

    public final void addItemFromBuilder(ListItemBuilder builder) {
        copyOnWrite();
        // The nested builder is built into an immutable item first, so later changes to that
        // builder do not reach this list.
        ListItem value = (ListItem) builder.build();
        ((ItemListMessage) this.instance).addItem(value);
    }

    public final void setCount(int value) {
        copyOnWrite();
        ((ItemListMessage) this.instance).setCount(value);
    }

    public final String getName() {
        return ((ItemListMessage) this.instance).getName();
    }

    public final void setName(String value) {
        copyOnWrite();
        ((ItemListMessage) this.instance).setName(value);
    }

    public final long getTotal() {
        return ((ItemListMessage) this.instance).getTotal();
    }

    public final long getOffset() {
        return ((ItemListMessage) this.instance).getOffset();
    }

    public final void setOffset(long value) {
        copyOnWrite();
        ((ItemListMessage) this.instance).setOffset(value);
    }

    public final boolean isEnabled() {
        return ((ItemListMessage) this.instance).isEnabled();
    }

    public final void setLimit(long value) {
        copyOnWrite();
        ((ItemListMessage) this.instance).setLimit(value);
    }

    public final boolean isClosed() {
        return ((ItemListMessage) this.instance).isClosed();
    }

    public final long getSize() {
        return ((ItemListMessage) this.instance).getSize();
    }

    public ItemListBuilder(LiteMessage message) {
        super(message);
    }
}
