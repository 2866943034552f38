/*
 * Returns a component of the requested class for a Config; the nested Factory builds one from a
 * Context.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.InitializationException;

public interface ComponentFactory {

    public interface Factory {
        ComponentFactory create(Context context) throws InitializationException;
    }

    <C extends Component<?>> C getComponent(Class<C> cls, Config config);
}
