package androidx.databinding;

/**
 * Written as the data binding compiler would generate it: this app has no binding adapters.
 */
public interface DataBindingComponent {
}
