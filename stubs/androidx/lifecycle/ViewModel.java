// Stand-in for AndroidX lifecycle's ViewModel: the base type of what factories create.
package androidx.lifecycle;

public abstract class ViewModel {
}
