/*
 * Assigns the injected IModel to a section provider's model field, which getModel later returns
 * and registers listeners on.
 */
package com.wellavel.ehub.sectionProviders;

import com.wellavel.ehub.model.IModel;

import dagger.MembersInjector;

public abstract class SectionProviderMembersInjector implements MembersInjector<SectionProvider> {

    public static void injectModel(SectionProvider instance, IModel model) {
        instance.model = model;
    }

    public SectionProviderMembersInjector() {
    }
}
