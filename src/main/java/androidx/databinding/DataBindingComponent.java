package androidx.databinding;

/**
 * What the data-binding compiler would generate: the component that instance binding adapters come
 * from. The app's adapters are all static, so it declares nothing.
 */
public interface DataBindingComponent {
}
