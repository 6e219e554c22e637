/*
 * Glide lazy header factory that returns the same fixed string every time. Equality and hashing
 * use only that string.
 */
package unnamed;

import com.bumptech.glide.load.model.LazyHeaderFactory;

public final class StringHeaderFactory implements LazyHeaderFactory {
    public final String value;

    public StringHeaderFactory(String value) {
        this.value = value;
    }

    @Override
    public String buildHeader() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StringHeaderFactory) {
            StringHeaderFactory other = (StringHeaderFactory) o;
            // Two factories holding equal strings are equal. A null value makes equals and
            // hashCode throw NullPointerException.
            return this.value.equals(other.value);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return "StringHeaderFactory{value='" + this.value + "'}";
    }
}
