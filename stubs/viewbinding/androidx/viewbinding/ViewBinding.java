/*
 * STAND-IN for androidx.viewbinding's ViewBinding, which no registry reachable here serves: the
 * type that every generated binding class implements.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {

    /** The root view of the bound layout. */
    @NonNull
    View getRoot();
}
