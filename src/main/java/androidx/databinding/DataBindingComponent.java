package androidx.databinding;

/**
 * The binding-adapter holder the data-binding compiler generates for an app; this app declares no
 * binding adapters, so it is empty. Written by hand in place of the compiler's output.
 */
public interface DataBindingComponent {
}
