/*
 * Activity base that lazily builds an oa.b_2 holder and exposes its generated component through
 * generatedComponent(). In onCreate, when the application is itself a GeneratedComponentManager,
 * it takes an object from the holder and gives it the default view-model creation extras.
 * onDestroy clears those extras. The constructor casts itself to MainActivity, so any subclass
 * other than MainActivity throws ClassCastException on construction.
 */
package app.ui.common;

import F8.q_2;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnevik.driver.feature.main.ui.MainActivity;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    public final Object componentLock = new Object();

    /**
     * Volatile so the unlocked read in componentManagerInstance sees a fully built holder
     * published by another thread.
     */
    public volatile oa.b_2 generatedComponent;

    public boolean injected = false;

    public com.google.gson.internal.b_2 componentManager;

    public InjectableActivity() {
        addOnContextAvailableListener(new E3.a_2((MainActivity) this, 2));
    }


    @Override
    public final Object generatedComponent() {
        return componentManagerInstance().generatedComponent();
    }

    public final oa.b_2 componentManagerInstance() {
        if (generatedComponent == null) {
            synchronized (componentLock) {
                // Checked again under the lock so two threads that both saw null do not each
                // create a holder.
                if (generatedComponent == null) {
                    generatedComponent = new oa.b_2((Activity) this);
                }
            }
        }
        return generatedComponent;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return q_2.g(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the Application does not implement GeneratedComponentManager, componentManager stays
        // null, which onDestroy allows for.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentManager = componentManagerInstance().c();
            if (componentManager.u == null) {
                componentManager.u = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentManager != null) {
            componentManager.u = null;
        }
    }
}
