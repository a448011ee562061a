package d.f.factory;

import androidx.annotation.l0;

/**
 * Supplies a new instance of T on each call to construct, which is marked non-null.
 */
public interface Factory<T> {
    @l0
    T construct();
}
