// Stand-in for androidx.lifecycle.ViewModelProvider (minified z4.k_2): y(Class) gives the activity's one view model of that class.
package z4;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.P_2;

public class k_2 {
    final FragmentActivity owner;

    public k_2(FragmentActivity owner) {
        this.owner = owner;
    }

    /** get(Class) */
    public P_2 y(Class modelClass) {
        // A class with no canonical name yields a key ending in null, whereas ViewModelProvider
        // throws IllegalArgumentException.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName();
        P_2 model = owner.mViewModels.get(key);
        if (modelClass.isInstance(model)) return model;
        try {
            model = (P_2) modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
        owner.mViewModels.put(key, model);
        return model;
    }
}
