/*
 * Declares a generic supplier whose one method returns a non-null object.
 */
package d.f.factory;

import androidx.annotation.NonNull;

public interface Factory<T> {
    @NonNull
    T construct();
}
