package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data binding runtime (databinding-runtime is not served to this build).
 * bind() reads the tag a data binding build gives a bound layout's root, "layout/<name>_0", and
 * makes <app package>.databinding.<Name>Binding with the root view.
 */
public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T> T bind(View root) {
        String layout = String.valueOf(root.getTag()).replaceFirst("^layout/(.*)_0$", "$1");
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return (T) Class.forName(root.getContext().getPackageName() + ".databinding." + name + "Binding")
                    .getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no binding for the layout tag " + root.getTag(), e);
        }
    }
}
