/*
 * Shows one job's landing page: a toolbar with the job's name and number, a map of the job's
 * address, and a scrolling list of sections below them. onViewCreated reads the job from the
 * arguments and adds floating action buttons by user type, permission and feature version. It then
 * runs the base setup and hides the map unless a job profile section provider is present.
 * setMapAddress geocodes an address on a background task, and a marker is placed once coordinates
 * exist and the map can be fetched. Each fragment lifecycle callback is forwarded to the MapView,
 * and scrolling shifts the toolbar and map for a parallax effect.
 */
package com.wellavel.ehub.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.annimon.stream.Stream;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.wellavel.ehub.activity.JobInfoActivity;
import com.wellavel.ehub.customview.EHubToolbar;
import com.wellavel.ehub.customview.ObservableScrollView;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.sectionProviders.AssetTrackingSectionProvider;
import com.wellavel.ehub.sectionProviders.JobProfileSectionProvider;
import com.wellavel.ehub.sectionProviders.MessageButtonProvider;
import com.wellavel.ehub.sectionProviders.OtherBillingButtonProvider;
import com.wellavel.ehub.sectionProviders.SectionFactory;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.FabFactory;
import com.wellavel.ehub.util.Section;
import com.wellavel.ehub.util.ToolKit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.PageType;
import app.actions.SectionType;

/**
 * Fragment for the job landing page
 */
public class JobLandingPageFragment extends LandingPageFragment implements OnMapReadyCallback, ObservableScrollView.Callbacks {

  /**
   * Key under which the MapView's own saved state is nested inside the fragment's state bundle.
   */
  private static final String MAP_STATE = "MAP";

  protected String mJobNumber;
  protected String mJobName;
  /**
   * Geocoded job location; null until JobGeocoder finishes or when the address could not be
   * resolved, and initMapIfReady shows the placeholder while it is null.
   */
  private LatLng mJobCoordinates;
  /**
   * Last geocoding task started, kept so onPause can cancel it.
   */
  private JobGeocoder mJobGeocoder;
  /**
   * True when setJobInfo received any notes, keys, content or instructions; together with
   * canViewJobInfo it decides whether the info menu appears.
   */
  private boolean mHasJobInfo;
  private String mJobNotes;
  private boolean mHasJobInstructions;
  private boolean mHasJobContent;
  private String mJobKeys;
  private boolean mIsHierarchyJob;
  private boolean mIsSharedJob;

  private MapView mMapView;
  private EHubToolbar mToolbar;
  private ObservableScrollView mObservableScrollView;
  /**
   * Height of the map holder as measured in the global layout listener; it is the lower bound of
   * the toolbar's translation.
   */
  private int mMapHeightPixels;
  private View mMapHolder;

  /**
   * The argument keys must match the strings read back in onViewCreated and onOptionsItemSelected.
   */
  public static JobLandingPageFragment newInstance(String name, String number, int rowId, boolean isHierarchy, boolean isSharedJob) {
    JobLandingPageFragment fragment = new JobLandingPageFragment();
    Bundle args = new Bundle();
    args.putString("job_name", name);
    args.putString("job_number", number);
    args.putInt("job_row_id", rowId);
    args.putBoolean("isHierarchyJob", isHierarchy);
    args.putBoolean("isSharedJob", isSharedJob);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Without arguments the method returns before super.onViewCreated, so no toolbar, buttons or
    // sections are set up.
    Bundle bundle = getArguments();
    if (bundle == null) {
      return;
    }
    mJobNumber = bundle.getString("job_number");
    mJobName = bundle.getString("job_name");
    mIsHierarchyJob = bundle.getBoolean("isHierarchyJob");
    mIsSharedJob = bundle.getBoolean("isSharedJob");

    // The EHubToolbar wraps a Toolbar that becomes the activity's action bar; the casts require
    // the host to be an AppCompatActivity.
    mToolbar = (EHubToolbar) getView().findViewById(R.id.ehubToolbar);
    ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar.getToolbar());
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.job);

    mToolbar.setTopLeft(mJobName);
    mToolbar.setTopRight(getString(R.string.numberSign) + mJobNumber);
    setupScrollView();

    // Shared jobs get no action buttons at all; the others are added in this order, each only when
    // its permission, user type and version checks pass.
    if (!mIsSharedJob) {
      addAddButton(new InventoryActionButton());
      if (UserManager.getUser().getIsSupervisor() && !VersionManager.usePreMessagingService()) {
        //adds a message button
        addAddButton(new MessageButtonProvider(getActivity(), mJobNumber, mJobName));
      }
      if (canViewOtherBilling() && !VersionManager.usePreOtherBillingInsert()) {
        // Other billing additionally requires the user type to be ESS_BASE or ESS_SUPERVISOR.
        if (UserManager.getUser().getUserType() == UserType.ESS_BASE || UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR) {
          addAddButton(new OtherBillingButtonProvider(getActivity(), mJobNumber, mJobName));
        }
      }

      boolean bCanViewAssetTracking = AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.FA_Asset_Tracking);
      if (UserManager.getUser().getUserType() == UserType.ESS_BASE || UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR) {
        if (bCanViewAssetTracking && !VersionManager.usePreAssetTracking()) {
          //adds a asset tracking button
          addAddButton(new AssetTrackingSectionProvider(getActivity(), mJobNumber, mJobName));
        }
      }
    }

    // hideMapIfNecessary runs after the base setup because it checks mSectionProviders for a job
    // profile provider.
    super.onViewCreated(view, savedInstanceState);
    hideMapIfNecessary();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
    View answer = inflater.inflate(R.layout.fragment_job_landing_page, root, false);
    // Maps are initialized before the MapView is created; on restore its state comes from the
    // MAP_STATE entry, and getMapAsync(this) leads to onMapReady.
    MapsInitializer.initialize(getActivity());
    mMapView = (MapView) answer.findViewById(R.id.jobMap);
    Bundle mapState = savedInstanceState == null ? null : savedInstanceState.getBundle(MAP_STATE);
    mMapView.onCreate(mapState);
    mMapView.getMapAsync(this);
    mMapHolder = answer.findViewById(R.id.mapHolder);
    // Required for onCreateOptionsMenu to be called for this fragment.
    setHasOptionsMenu(true);
    return answer;
  }

  @Override
  public void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cancelling the geocoder here stops onPostExecute from running for it, since a cancelled
    // AsyncTask delivers no result.
    mMapView.onPause();
    if (mJobGeocoder != null) {
      mJobGeocoder.cancel(true);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mMapView.onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mMapView.onLowMemory();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The map's bundle starts as a copy of outState and is stored back under MAP_STATE before the
    // base class saves.
    Bundle mapState = new Bundle(outState);
    mMapView.onSaveInstanceState(mapState);
    outState.putBundle(MAP_STATE, mapState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    // If coordinates are not known yet the map is left alone; JobGeocoder's onPostExecute calls
    // initMapIfReady later.
    if (mJobCoordinates != null) {
      initMapIfReady();
    }
  }

  /**
   * Fetches the map again on each call, so it works whether it is reached from onMapReady,
   * setMapAddress or the geocoder. Without coordinates the text placeholder replaces the map;
   * otherwise a marker titled with the job name is added and the camera centred on it at zoom
   * 15.5.
   */
  private void initMapIfReady() {
    mMapView.getMapAsync(map -> {
      if (map == null || mJobCoordinates == null) {
        setMapPlaceholder(true);
      }
      else {
        map.addMarker(new MarkerOptions().position(mJobCoordinates).title(mJobName));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(mJobCoordinates, 15.5f));
        map.getUiSettings().setMapToolbarEnabled(false);
        setMapPlaceholder(false);
      }
    });
  }

  /**
   * true shows the map-unavailable text and hides the MapView; false does the reverse.
   */
  private void setMapPlaceholder(boolean useDefaultAppearance) {
    TextView unavailable = (TextView) getView().findViewById(R.id.mapUnavailable);
    unavailable.setVisibility(useDefaultAppearance ? View.VISIBLE : View.GONE);
    unavailable.setText(getString(R.string.map_unavailable));
    mMapView.setVisibility(useDefaultAppearance ? View.GONE : View.VISIBLE);
  }

  @Override
  protected SectionFactory getSectionProviderFactory(int jobRowId) {
    return new SectionFactory(getLandingPage(), mJobNumber, mJobName, null, null,
        jobRowId);
  }

  @Override
  protected PageType getLandingPage() {
    return PageType.JOB_LANDING_PAGE;
  }

  /**
   * Addresses failing ToolKit.isValidStringCheck are ignored. Geocoding starts only while
   * coordinates are missing, so after a failed lookup the next call tries again, and once
   * coordinates exist the map is just redrawn.
   */
  public void setMapAddress(String address) {
    if (!ToolKit.isValidStringCheck(address)) {
      return;
    }
    if (mJobCoordinates == null) {
      mJobGeocoder = new JobGeocoder();
      mJobGeocoder.execute(address);
    }
    else {
      initMapIfReady();
    }
  }

  /**
   * Sets the section list's top margin so it starts below the map and toolbar. The params are
   * reassigned only when the margin changes, because this runs on every global layout and
   * setLayoutParams would request yet another layout.
   */
  private void setSectionPosition(int pixels) {
    View v = (LinearLayout) getView().findViewById(R.id.llSections);
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
    if (params.topMargin != pixels) {
      params.topMargin = pixels;
      v.setLayoutParams(params);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // The info menu needs some info to exist and the user to be allowed to see part of it;
    // setJobInfo invalidates the menu so this runs again.
    if (mHasJobInfo && canViewJobInfo()) {
      inflater.inflate(R.menu.info, menu);
    }
  }

  /**
   * True when at least one kind of info is both permitted and present. Notes and keys need a valid
   * string, instructions need their flag, and job content needs no permission at all.
   */
  protected boolean canViewJobInfo() {
    return (
        AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles,
            AuthorizationProvider.ScreenFeatures.ShowJobNotes) && ToolKit.isValidStringCheck(mJobNotes)) ||
        (AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles,
            AuthorizationProvider.ScreenFeatures.ShowJobKeys) && ToolKit.isValidStringCheck(mJobKeys)) ||
        (AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles,
            AuthorizationProvider.ScreenFeatures.ShowJobInstructions) && mHasJobInstructions) ||
        (mHasJobContent);
  }

  private boolean canViewOtherBilling() {
    return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles,
        AuthorizationProvider.ScreenFeatures.CanViewOtherBilling);
  }

  public void setJobInfo(String jobNotes, String jobKeys, boolean hasJobContent, boolean hasJobInstructions) {
    mJobNotes = jobNotes;
    mJobKeys = jobKeys;
    mHasJobInstructions = hasJobInstructions;
    mHasJobContent = hasJobContent;

    // Example: null notes and keys with hasJobContent true still set mHasJobInfo to true.
    mHasJobInfo = ToolKit.isValidStringCheck(mJobNotes) || ToolKit.isValidStringCheck(mJobKeys) || hasJobContent || hasJobInstructions;
    getActivity().invalidateOptionsMenu();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The job name and number come from the arguments, and the notes and keys from setJobInfo;
    // every item still falls through to the base handler.
    if (item.getItemId() == R.id.menu_info && canViewJobInfo()) {
      getActivity().startActivity(
          JobInfoActivity.getActivityIntent(getActivity(), getArguments().getString("job_name"),
              getArguments().getString("job_number"), mJobNotes, mJobKeys));
    }

    return super.onOptionsItemSelected(item);
  }

  public interface InventorySectionEventListener {
    void addInventoryRequest();
  }

  /**
   * Supplies the inventory-request button only to ESS_SUPERVISOR users holding both the
   * INV_Requests screen and its CanAddRequests feature, and returns null otherwise. A click
   * reaches the host only if it implements InventorySectionEventListener.
   */
  public class InventoryActionButton implements IActionButtonAddable {

    @Override
    public FloatingActionButton getAddButton() {

      if (AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.INV_Requests) &&
          AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.INV_Requests,
              AuthorizationProvider.ScreenFeatures.CanAddRequests) &&
          (UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR)) {
        return FabFactory.getButton(getActivity(), getActivity().getString(R.string.inventory_request), v -> {
          if (getActivity() instanceof InventorySectionEventListener) {
            ((InventorySectionEventListener) getActivity()).addInventoryRequest();
          }
        });
      }
      else {
        return null;
      }
    }
  }

  /**
   * Resolves an address string to coordinates off the main thread, asking the Geocoder for at most
   * one match.
   */
  private class JobGeocoder extends AsyncTask<String, Void, LatLng> {

    @Override
    protected LatLng doInBackground(String... params) {
      final Geocoder geocoder = new Geocoder(getActivity());
      List<Address> addresses = new ArrayList<>();
      try {
        // An IOException leaves the list empty, so the result is null.
        addresses = geocoder.getFromLocationName(params[0], 1);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      // Checked after the blocking lookup, so a task cancelled in onPause yields null.
      if (isCancelled()) {
        return null;
      }
      else if (addresses.size() > 0) {
        double latitude = addresses.get(0).getLatitude();
        double longitude = addresses.get(0).getLongitude();
        return new LatLng(latitude, longitude);
      }
      else {
        return null;
      }
    }

    @Override
    protected void onPostExecute(LatLng result) {
      super.onPostExecute(result);
      // A null result still calls initMapIfReady, which then shows the placeholder.
      mJobCoordinates = result;
      initMapIfReady();
    }
  }

  @Override
  protected void applyAdditionalSecurity(List<Section> sections) {

    // For an ESS_SUPERVISOR on a non-hierarchy job, only checkpoint, action item and job contact
    // info sections are kept. The iterator's remove is used so the list can shrink during the
    // loop.
    if (!mIsHierarchyJob && UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR) {
      Iterator<Section> iterator = sections.iterator();
      while (iterator.hasNext()) {
        Section section = iterator.next();
        switch (SectionType.fromClassName(section.sectionName)) {
          case CHECKPOINT_SECTION:
          case ACTION_ITEMS_SECTION:
          case JOB_CONTACT_INFO_SECTION:
            break;
          default:
            iterator.remove();
            break;
        }
      }
    }
    // Shared jobs keep only job contact info. Both filters can apply: a shared non-hierarchy job
    // seen by a supervisor ends with just contact info.
    if (mIsSharedJob) {
      Iterator<Section> iterator = sections.iterator();
      while (iterator.hasNext()) {
        Section section = iterator.next();
        switch (SectionType.fromClassName(section.sectionName)) {
          case JOB_CONTACT_INFO_SECTION:
            break;
          default:
            iterator.remove();
            break;
        }
      }
    }
  }

  private void hideMapIfNecessary() {
    // Hides the map when no section provider is a JobProfileSectionProvider.
    if (!Stream.of(mSectionProviders).anyMatch(sectionProvider -> sectionProvider instanceof JobProfileSectionProvider)) {
      mMapHolder.setVisibility(View.GONE);
    }
  }

  @Override
  public void onScrollChanged(int deltaX, int deltaY) {
    // The deltas are ignored, and the offsets come from the current scroll position.
    final int scrollY = mObservableScrollView.getScrollY();
    // Example with a 600px map: at scrollY 200 the toolbar stays at 600, and at 800 it moves to
    // 800. The map moves at half speed, so scrollY 200 shifts it by 100.
    float toolbarTransY = Math.max(mMapHeightPixels, scrollY);
    mToolbar.setTranslationY(toolbarTransY);
    mMapHolder.setTranslationY(scrollY * 0.5f);
  }

  private void setupScrollView() {
    mObservableScrollView = (ObservableScrollView) getView().findViewById(R.id.osvSections);
    mObservableScrollView.addCallbacks(this);
    ViewTreeObserver observer = mObservableScrollView.getViewTreeObserver();
    if (observer.isAlive()) {
      // On every layout pass this re-measures the map, pushes the sections below the map plus
      // toolbar and reapplies the scroll offsets through onScrollChanged(0, 0).
      observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          mMapHeightPixels = mMapHolder.getHeight();
          setSectionPosition(mMapHeightPixels + mToolbar.getHeight());
          onScrollChanged(0, 0);
        }
      });
    }
  }

  /**
   * Confirms a sent message and needs the fragment's view to exist.
   */
  public void showSnackBar() {
    Snackbar.make(getView(), getString(R.string.message_sent), Snackbar.LENGTH_SHORT).show();
  }
}
