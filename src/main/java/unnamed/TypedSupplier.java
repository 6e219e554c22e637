/*
 * Returns a new store object on each create call. Kinds 0, 1 and 2 choose specific store classes,
 * and any other kind gets FallbackStore.
 */
package unnamed;

public final class TypedSupplier extends BaseSupplier {
    public final int kind;

    public TypedSupplier(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public Object create() {
        switch (this.kind) {
            case 0:
                return new PrimaryStore();
            case 1:
                return new SecondaryStore();
            case 2:
                return new TertiaryStore();
            default:
                return new FallbackStore();
        }
    }
}
