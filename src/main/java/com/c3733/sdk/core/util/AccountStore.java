/*
 * Every operation reads the whole list from preferences, changes it in memory and writes it all
 * back, so the stored JSON array is the only state. All public methods synchronize on the class,
 * so a save and a remove on different threads cannot interleave their reads and writes. Array
 * order is order of use: save puts an account at index 0, and getLastAccount reads index 0.
 */
package com.c3733.sdk.core.util;

import android.content.Context;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device, newest first, one per account name. Stored in "sdk_config"
 * under "accounts" as a JSON array of {@link AccountInfo#toJson()}.
 */
public final class AccountStore {

    private static final String FILE = "sdk_config";
    private static final String KEY = "accounts";

    private AccountStore() {
    }

    public static synchronized List<AccountInfo> loadAccounts() {
        List<AccountInfo> accounts = new ArrayList<AccountInfo>();
        // The "[]" default makes a missing key an empty list.
        String json = PreferenceHelper.readString(context(), FILE, KEY, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                accounts.add(new AccountInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
        return accounts;
    }

    /** Puts the account first, replacing a saved one with the same name. */
    public static synchronized void save(AccountInfo account) {
        // Accounts without a name are not stored, since the name is what keeps entries unique.
        if (account == null || account.name == null || account.name.length() == 0) {
            return;
        }
        List<AccountInfo> accounts = loadAccounts();
        // Example: saved [b, a, c]; save(a) gives [a, b, c], with the new a object replacing the
        // old one.
        removeByName(accounts, account.name);
        accounts.add(0, account);
        store(accounts);
    }

    /** Removes the saved account with the same name. */
    public static synchronized void removeAccount(AccountInfo account) {
        if (account == null) {
            return;
        }
        List<AccountInfo> accounts = loadAccounts();
        // Writes only when something was removed, so an unknown name leaves storage untouched.
        if (removeByName(accounts, account.name)) {
            store(accounts);
        }
    }

    /** The most recently saved account, or null when none is saved. */
    public static synchronized AccountInfo getLastAccount() {
        List<AccountInfo> accounts = loadAccounts();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    private static boolean removeByName(List<AccountInfo> accounts, String name) {
        boolean removed = false;
        // Walks backwards so removing at i does not shift entries not yet checked; every match
        // goes, not just the first.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            String saved = accounts.get(i).name;
            // The comparison handles null: a null name matches saved entries whose name is null.
            if (saved == null ? name == null : saved.equals(name)) {
                accounts.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static void store(List<AccountInfo> accounts) {
        JSONArray array = new JSONArray();
        for (AccountInfo account : accounts) {
            array.put(account.toJson());
        }
        PreferenceHelper.write(context(), FILE, KEY, array.toString());
    }

    private static Context context() {
        return GameSDK.defaultSDK().getContext();
    }
}
