package unnamed;

import java.util.List;

/** Stand-in for the libraries' immutable list copy. */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> copyOf(List<? extends T> list) {
        return List.copyOf(list);
    }
}
