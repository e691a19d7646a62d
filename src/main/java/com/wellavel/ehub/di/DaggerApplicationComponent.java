/*
 * The application-wide component, built through Builder from an ApplicationModule. initialize sets
 * up the providers once. Each inject method then fills the fields of one kind of object. The
 * LoginModel provider is cached, so the disclaimer fragment and the mapping key view get the same
 * model. The activity and the service get new helpers each time.
 */
package com.wellavel.ehub.di;

import android.content.Context;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.wellavel.ehub.fragment.DisclaimerSectionFragment;
import com.wellavel.ehub.fragment.DisclaimerSectionFragment_MembersInjector;
import com.wellavel.ehub.login.LoginActivity;
import com.wellavel.ehub.login.LoginActivity_MembersInjector;
import com.wellavel.ehub.login.LoginModel;
import com.wellavel.ehub.login.LoginModel_Factory;
import com.wellavel.ehub.login.mapping.MappingKeyService_Factory;
import com.wellavel.ehub.login.mapping.MappingKeyView;
import com.wellavel.ehub.login.mapping.MappingKeyView_MembersInjector;
import com.wellavel.ehub.push.GcmRegistrationHelper;
import com.wellavel.ehub.service.OkHttpClientFactory;
import com.wellavel.ehub.service.OkHttpClientFactory_Factory;
import com.wellavel.ehub.service.eHubService;
import com.wellavel.ehub.service.eHubService_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Application-wide component. The Context and the LoginModel are singletons within it; the
 * registration helper and the client factory are new on every injection.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<LoginModel> loginModelProvider;

  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {

    // The providers are set up once here, so every inject call after this uses the same cached
    // ones.
    initialize(applicationModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam) {
    // DoubleCheck makes the wrapped provider build its value once and return that value on every
    // later get.
    this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam));
    // The LoginModel gets the cached Context and a MappingKeyService provider that itself creates
    // a new OkHttpClientFactory; the DoubleCheck wrapper makes one LoginModel shared by all
    // injections.
    this.loginModelProvider = DoubleCheck.provider(LoginModel_Factory.create(provideApplicationContextProvider, MappingKeyService_Factory.create(OkHttpClientFactory_Factory.create())));
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(eHubService service) {
    injecteHubService(service);
  }

  @Override
  public void inject(DisclaimerSectionFragment fragment) {
    injectDisclaimerSectionFragment(fragment);
  }

  @Override
  public void inject(MappingKeyView view) {
    injectMappingKeyView(view);
  }

  @CanIgnoreReturnValue
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectGcmRegistrationHelper(instance, new GcmRegistrationHelper());
    return instance;
  }

  @CanIgnoreReturnValue
  private eHubService injecteHubService(eHubService instance) {
    // This client factory is separate from the one behind the LoginModel's MappingKeyService.
    eHubService_MembersInjector.injectClientFactory(instance, new OkHttpClientFactory());
    return instance;
  }

  @CanIgnoreReturnValue
  private DisclaimerSectionFragment injectDisclaimerSectionFragment(
      DisclaimerSectionFragment instance) {
    DisclaimerSectionFragment_MembersInjector.injectMLoginModel(instance, loginModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MappingKeyView injectMappingKeyView(MappingKeyView instance) {
    MappingKeyView_MembersInjector.injectModel(instance, loginModelProvider.get());
    return instance;
  }

  /**
   * Builder for the component. Call applicationModule(...) before build().
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module is rejected here at once rather than when build runs.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws an IllegalStateException naming ApplicationModule if applicationModule(...) was
      // never called.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
