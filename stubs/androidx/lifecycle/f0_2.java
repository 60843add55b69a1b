// Stand-in for ViewModelProvider.Factory under its shrunk name.
package androidx.lifecycle;

public interface f0_2 extends ViewModelProvider.Factory {
}
