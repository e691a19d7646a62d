/*
 * Test-mode login picker. Saved logins are kept in SharedData as a set of JSON strings;
 * onViewCreated decodes them in sorted order into mCachedLogins, which backs the list. A tapped
 * entry, or a typed login with a username and a website, goes to returnLogin, which sets RESULT_OK
 * and finishes the activity; only typed logins go through cacheLogin first. isEasyLogin and
 * setEasyLogin read and write the flag for this mode.
 */
package com.wellavel.ehub.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.ehub1100.eh.ui.R;

/**
 * Test-mode sign-in: pick one of the logins used before on this device, or type a new one, which
 * is kept for next time. The chosen login goes back to the caller as the extras "username",
 * "password" and "website".
 */
public class EasyLoginFragment extends Fragment {

    /**
     * Same order as the list rows, so a tapped position indexes the login shown there.
     */
    private final List<EasyLogin> mCachedLogins = new ArrayList<>();

    private static class EasyLogin {
        String username;
        String password;
        String website;

        @Override
        public String toString() {
            // Row text of the list: username "u1" and website "w" show as "u1 @ w".
            return username + " @ " + website;
        }
    }

    public static boolean isEasyLogin(Activity activity) {
        return SharedData.getFlag(activity, SharedPreferenceFlag.EASY_LOGIN, false);
    }

    public static void setEasyLogin(Activity activity, boolean easyLogin) {
        SharedData.setFlag(activity, SharedPreferenceFlag.EASY_LOGIN, easyLogin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_easy_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Gson gson = new Gson();
        // TreeSet sorts the JSON strings, so the list order is the same on every visit even though
        // the stored set has no fixed order.
        for (String json : new TreeSet<>(SharedData.getSet(getActivity(), SharedPreferenceFlag.CACHED_EASY_LOGINS))) {
            mCachedLogins.add(gson.fromJson(json, EasyLogin.class));
        }

        ListView lvCachedLogins = (ListView) view.findViewById(R.id.lvCachedLogins);
        lvCachedLogins.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mCachedLogins));
        lvCachedLogins.setOnItemClickListener((parent, itemView, position, id) -> returnLogin(mCachedLogins.get(position)));

        view.findViewById(R.id.btnEasyLoginGo).setOnClickListener(v -> {
            EasyLogin login = new EasyLogin();
            login.username = ((EditText) view.findViewById(R.id.etEasyUsername)).getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces stay part of it; the
            // username and website are trimmed.
            login.password = ((EditText) view.findViewById(R.id.etEasyPassword)).getText().toString();
            login.website = ((EditText) view.findViewById(R.id.etEasyWebsite)).getText().toString().trim();
            // A missing username or website does nothing and shows no message; an empty password
            // is accepted.
            if (TextUtils.isEmpty(login.username) || TextUtils.isEmpty(login.website)) {
                return;
            }
            cacheLogin(login);
            returnLogin(login);
        });
    }

    private void cacheLogin(EasyLogin login) {
        // The login is added to a copy of the set, and the whole set is written back. An identical
        // login gives the same JSON string and is kept once; a changed password makes a second
        // entry.
        Set<String> cached = new HashSet<>(SharedData.getSet(getActivity(), SharedPreferenceFlag.CACHED_EASY_LOGINS));
        cached.add(new Gson().toJson(login));
        SharedData.setSet(getActivity(), SharedPreferenceFlag.CACHED_EASY_LOGINS, cached);
    }

    private void returnLogin(EasyLogin login) {
        Intent data = new Intent()
                .putExtra("username", login.username)
                .putExtra("password", login.password)
                .putExtra("website", login.website);
        // The caller reads these three extras from the result.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
