// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is not served by
// Maven Central): the interface the generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
