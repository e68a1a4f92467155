/*
 * Routes callbacks from network requests, a confirmation prompt and a search box to one of several
 * screens. The screen is chosen by an integer kind that is fixed at construction. Each callback
 * switches on kind and casts the payload to the type that branch expects, so pairing a kind with a
 * payload of another type fails with ClassCastException when that callback runs. JSON replies go
 * from onResponse to onJsonResponse, failures go from onErrorResponse to runAction, and search
 * text goes to onQueryChange or applyQuery. A kind not named in a switch takes that method's
 * default branch, and each method's default expects a different payload type.
 */
package app.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.P_2;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiClient;

import app.appkey.HeaderLoader;
import app.appkey.HeaderView;
import app.appkey.LoginApi;

import app.leave.AttendanceListFragment;

import app.background.ListFilter;
import app.background.NewsListFragment;
import app.background.SchoolNewsListFragment;








import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.login.LoadingActivity;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.ralravik.eclassteacher.login.SchoolListActivity;
import com.ralravik.eclassteacher.main.MainActivity;









import app.valrivo.ValriVoListFragment;


import app.model.LeaveRecord;
import app.model.LeaveResponse;
import app.model.ServerConfig;

import L1.m_2;
import L1.n_2;
import L1.o_2;

import app.listeners.NoticeFragment;







import app.listeners2.SchoolListAdapter;

import androidx.appcompat.widget.SearchView;




import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaggedDelegate implements n_2, m_2, SearchView.OnQueryTextListener {

    public static volatile TaggedDelegate sInstance;

    /**
     * Picks the branch in every switch; the kinds handled explicitly are 2, 3, 16, 17, 19 and 20,
     * and any other value takes each method's default branch.
     */
    public final int kind;
    /**
     * Cast to whatever type the running branch needs; for example, kind 17 expects an
     * AttendanceListFragment in onJsonResponse, while onConfirm casts it to MainActivity whatever
     * kind is set.
     */
    public final Object payload;

    public TaggedDelegate(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    private void noOp(String s) {
    }

    /**
     * Reads neither its argument nor kind, so it works only on a delegate whose payload is a
     * MainActivity holding a current account.
     */
    public void onConfirm(int i) {
        MainActivity mainActivity = (MainActivity) this.payload;
        LeaveRecord account = mainActivity.currentAccount;
        // The account is cleared and stored through the DAO before clearSession. If clearSession
        // throws, the stored row stays logged out, but the activity stays open.
        account.approvalCount = 5;
        account.remark = "";
        account.status = 0;
        mainActivity.accountStore.updateAccount(account);
        try {
            LoginApi.clearSession(mainActivity.currentAccount, mainActivity.app);
            mainActivity.startActivity(new Intent(mainActivity, LoginActivity.class));
            mainActivity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses its reaction by kind alone; errorCause is never read, so every failure for a given
     * kind is handled the same way.
     */
    public void runAction(o_2 errorCause) {
        Object profileFragment = this.payload;
        switch (this.kind) {
            case 3: {
                LoginApi loginApi = (LoginApi) profileFragment;
                loginApi.onKeyRetrievalFailure(loginApi.level, 3);
                return;
            }
            case 19: {
                NoticeFragment noticeFragment = (NoticeFragment) profileFragment;
                NoticeFragment.refreshFromParent(noticeFragment);
                return;
            }
            case 20: {
                LoadingActivity homeMenu = (LoadingActivity) profileFragment;
                homeMenu.openLoginActivity(-1, -1);
                return;
            }
            // Every kind other than 3, 19 and 20 lands here, so the payload must be a
            // ValriVoListFragment whose app context supplies the failure text.
            default: {
                Context app = ((ValriVoListFragment) profileFragment).app;
                Toast.makeText(app, app.getString(R.string.getSchoolListFailed), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * The cast to JSONObject happens before the switch, so a reply of another type fails for every
     * kind.
     */
    public void onJsonResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        Object headerView = this.payload;
        switch (this.kind) {
            case 2: {
                HeaderLoader headerLoader = (HeaderLoader) headerView;
                ApiClient apiClient = (ApiClient) headerLoader.apiClient;
                ServerConfig instance = (ServerConfig) headerLoader.serverConfig;
                JSONObject unwrapped = apiClient.unwrap(response);
                try {
                    JSONObject resultObject = unwrapped.getJSONObject("Result");
                    // Each URL is the server base URL followed by the path with every pair of
                    // single quotes removed; for example, the path ''img/a.png'' becomes img/a.png
                    // before the prefix is added.
                    String badgeURL = instance.baseUrl + resultObject.getString("BadgePath").replace("''", "");
                    String bannerURL = instance.baseUrl + resultObject.getString("BannerPath").replace("''", "");
                    HeaderView headerView2 = (HeaderView) headerLoader.listener;
                    // The banner URL is passed first and the badge URL second, the reverse of the
                    // order in which they are built above.
                    headerView2.setImages(bannerURL, badgeURL);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((HeaderView) headerLoader.listener).showError();
                    return;
                }
            }
            case 17: {
                AttendanceListFragment assaultListFragment = (AttendanceListFragment) headerView;
                new JSONArray();
                try {
                    JSONArray resultArray = assaultListFragment.apiClient.unwrap(response).getJSONArray("Result");
                    // The list is local, so if any item fails to parse, the items already read are
                    // discarded and the catch path runs instead.
                    ArrayList list = new ArrayList<>();
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject itemObject = resultArray.getJSONObject(i);
                        list.add(new LeaveResponse(itemObject));
                    }
                    AttendanceListFragment.updateRecords(assaultListFragment, list);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // On failure the fragment receives a fresh copy of its current leaveRecords,
                    // so the rows shown stay as they were.
                    AttendanceListFragment.updateRecords(assaultListFragment, new ArrayList(assaultListFragment.leaveRecords));
                }
                // Runs after both the success path and the failure path, so the adapter refreshes
                // either way.
                assaultListFragment.leaveAdapter.notifyDataSetChanged();
                return;
            }
            default:
                try {
                    JSONObject methodResult = response.getJSONObject("MethodResult");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Both dates must be in yyyy-MM-dd form; a missing key or a ParseException
                    // leaves the label untouched.
                    Date updatePrivacyDate = simpleDateFormat.parse(methodResult.getString("PrivacyPolicyLastUpdate"));
                    Date updateTermDate = simpleDateFormat.parse(methodResult.getString("TermsOfUseLastUpdate"));
                    int result = updatePrivacyDate.compareTo(updateTermDate);
                    LoginActivity loginActivity = (LoginActivity) headerView;
                    // Shows the later of the two dates inside parentheses, as "( yyyy-MM-dd )";
                    // when the dates are equal the privacy date is shown, which gives the same
                    // text.
                    if (result > 0) {
                        loginActivity.privacyText.setText("( " + simpleDateFormat.format(updatePrivacyDate) + " )");
                    } else if (updatePrivacyDate.compareTo(updateTermDate) < 0) {
                        loginActivity.privacyText.setText("( " + simpleDateFormat.format(updateTermDate) + " )");
                    } else if (updatePrivacyDate.compareTo(updateTermDate) == 0) {
                        loginActivity.privacyText.setText("( " + simpleDateFormat.format(updatePrivacyDate) + " )");
                    }
                    return;
                } catch (JSONException e3) {
                    e3.printStackTrace();
                    return;
                } catch (ParseException e4) {
                    e4.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Filters on each text change; both branches return false.
     */
    @Override
    public boolean onQueryChange(String obj) {
        int i = this.kind;
        Object obj2 = this.payload;
        String search = obj;
        switch (i) {
            case 16: {
                SchoolNewsListFragment ensureListFragment = (SchoolNewsListFragment) obj2;
                // The filter goes to the NewsListFragment that the pager adapter yields for the
                // page currently shown, so only that page's list is narrowed.
                P_2 pagerAdapter = ensureListFragment.pagerAdapter;
                ViewPager viewPager = ensureListFragment.viewPager;
                ((ListFilter) ((NewsListFragment) pagerAdapter.f(viewPager, viewPager.getCurrentItem())).adapter.filter).filter(search);
                return false;
            }
            default: {
                SchoolListAdapter schoolListAdapter = ((SchoolListActivity) obj2).schoolAdapter;
                // Builds a new ListFilter on the school adapter with the argument 2 on every call,
                // rather than keeping one between calls.
                new ListFilter(schoolListAdapter, 2).filter(search);
                return false;
            }
        }
    }

    /**
     * Applies the same school-list filtering as the default branch of onQueryChange, but kind 16
     * does nothing here, whereas onQueryChange filters the current news page.
     */
    public void applyQuery(String str) {
        String search = str;
        switch (this.kind) {
            case 16:
                break;
            default: {
                SchoolListAdapter listAdapter = ((SchoolListActivity) this.payload).schoolAdapter;
                new ListFilter(listAdapter, 2).filter(search);
                break;
            }
        }
    }


    // Volley calls the listeners under these names.
    @Override
    public void onResponse(Object response) {
        onJsonResponse(response);
    }

    @Override
    public void onErrorResponse(o_2 error) {
        // The error is handed on unchanged, but runAction picks its reaction from kind without
        // reading it.
        runAction(error);
    }
}
