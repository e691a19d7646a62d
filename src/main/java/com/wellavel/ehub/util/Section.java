package com.wellavel.ehub.util;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.user.UserType;

import java.util.EnumSet;

/**
 * Describes one section with its screen, feature, user types and optional module type; Gson fills
 * only the annotated fields.
 */
public class Section {
    //the name of the section
    @SerializedName("sectionName")
    public String sectionName;

    //the enumeration that represents the screen within the application we are generating a section for
    public AuthorizationProvider.Screens screenID;

    //the enumeration that represents the screens sort features (i.e menus)
    public AuthorizationProvider.ScreenFeatures featureID;

    //the enumeration of UserTypes this section applies for
    public EnumSet<UserType> appliesTo;

    //the module type this section is for (-1 if none)
    @SerializedName("mode")
    public int moduleType;

    /**
     * base construction that requires sectionName
     *
     * @param sectionName the name of the section
     *
     */
    public Section(String sectionName) {
        this.sectionName = sectionName;
        this.screenID = AuthorizationProvider.Screens.NoScreen;
        this.featureID = AuthorizationProvider.ScreenFeatures.NoFeature;
        // Without explicit user types a section applies to all user types.
        this.appliesTo = EnumSet.allOf(UserType.class);

        //this has no restrictions what-so-ever
        this.moduleType = -1;
    }

    /**
     * base construction that requires sectionName and moduleType
     *
     * @param sectionName the name of the section
     * @param moduleType the module type this section it for
     *
     */
    public Section(String sectionName, int moduleType) {
        this.sectionName = sectionName;
        this.screenID = AuthorizationProvider.Screens.NoScreen;
        this.featureID = AuthorizationProvider.ScreenFeatures.NoFeature;
        this.appliesTo = EnumSet.allOf(UserType.class);

        this.moduleType = moduleType;
    }

    /**
     * base construction that requires sectionName, screenID, featureID and appliesTo.  This method will assume
     * that the moduleType doesn't apply at all, and sets it to -1.
     *
     * @param sectionName the name of the section
     * @param screenID    the enum value for the current screen context that the section is been generated for
     * @param featureID   for the provided screen context, the feature id this section will allocate for you
     * @param appliesTo   the type of users this section applies for
     */
    public Section(String sectionName, AuthorizationProvider.Screens screenID, AuthorizationProvider.ScreenFeatures featureID, EnumSet<UserType> appliesTo) {
        this.sectionName = sectionName;
        this.screenID = screenID;
        this.featureID = featureID;
        this.appliesTo = appliesTo;
        this.moduleType = -1;
    }

    /**
     * base construction that requires sectionName, screenID, featureID and appliesTo.
     *
     * @param sectionName the name of the section
     * @param screenID    the enum value for the current screen context that the section is been generated for
     * @param featureID   for the provided screen context, the feature id this section will allocate for you
     * @param appliesTo   the type of users this section applies for
     * @param moduleType  the module type associated (we'll check for it).
     */
    public Section(String sectionName, AuthorizationProvider.Screens screenID, AuthorizationProvider.ScreenFeatures featureID, EnumSet<UserType> appliesTo, int moduleType) {
        this.sectionName = sectionName;
        this.screenID = screenID;
        this.featureID = featureID;
        this.appliesTo = appliesTo;
        this.moduleType = moduleType;
    }

}
