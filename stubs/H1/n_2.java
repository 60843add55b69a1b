// Stand-in for Play services' shrunk package-manager wrapper: the real PackageManagerWrapper does the work.
package H1;

import android.content.Context;
import com.google.android.gms.common.wrappers.PackageManagerWrapper;

public class n_2 extends PackageManagerWrapper {
    public n_2(Context context, byte unused) {
        super(context);
    }
}
