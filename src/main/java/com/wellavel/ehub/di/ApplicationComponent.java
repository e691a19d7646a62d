package com.wellavel.ehub.di;

import com.wellavel.ehub.fragment.DisclaimerSectionFragment;
import com.wellavel.ehub.login.LoginActivity;
import com.wellavel.ehub.login.mapping.MappingKeyView;
import com.wellavel.ehub.service.eHubService;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Component for the whole application; eHubApplication builds it once and holds it.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    /**
     * This component injects only these four types; any new target needs its own inject method
     * here.
     */
    void inject(LoginActivity activity);

    void inject(eHubService service);

    void inject(DisclaimerSectionFragment fragment);

    void inject(MappingKeyView view);
}
