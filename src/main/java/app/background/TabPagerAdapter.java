/*
 * One adapter serves five tabbed screens, chosen by type and the owner fragment it casts to. Type
 * 0 uses SchoolNewsListFragment, 1 TabsFragment, 2 TabbedFragment, 3 TabbedHomeFragment, and any
 * other type GroupMessageTabFragment. c gives the page count, m builds each page fragment with a
 * bundle copied from the owner's fields, and e gives the tab titles. Given a page object, d starts
 * that page's reload for types 0, 2, 3 and 4 and returns -1; type 1 and other types defer to the
 * superclass.
 */
package app.background;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.P_2;
import androidx.fragment.app.Fragment;

import app.calendar2.DateListFragment;
import app.calendar2.TabbedFragment;
import app.dispatch.ActionDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.groupmessage.GroupMessageFragment;
import app.groupmessage.GroupMessageTabFragment;
import app.main.fragments.RecordListFragment;
import app.main.fragments.TabbedHomeFragment;
import app.model.SessionState;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;
import app.ui2.TabsFragment;
import app.ui2.WebViewFragment;

import com.bumptech.glide.e_2;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TabPagerAdapter extends P_2 {
    public final int type;
    public final Fragment owner;

    public TabPagerAdapter(Fragment fragment, FragmentManager fragmentManager, int i) {
        super(fragmentManager);
        this.type = i;
        this.owner = fragment;
    }

    /**
     * Page counts are 3 for types 0 and 3 and 2 for types 1 and 2. The group messaging type shows
     * 2 pages only when showOneToOne is 1, otherwise 1.
     */
    @Override
    public final int c() {
        switch (this.type) {
            case 0:
                return 3;
            case 1:
                return 2;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return ((GroupMessageTabFragment) this.owner).showOneToOne != 1 ? 1 : 2;
        }
    }

    /**
     * Each call creates a new fragment from the owner's field values at that moment. The position
     * is stored under PageStatus, Position or Page depending on the type; type 1 instead uses it
     * to choose the URL.
     */
    @Override
    public final Fragment m(int position) {
        switch (this.type) {
            case 0: {
                SchoolNewsListFragment schoolNewsListFragment = (SchoolNewsListFragment) this.owner;
                int accountId = schoolNewsListFragment.accountId;
                int teacherId = schoolNewsListFragment.teacherId;
                // addEnabled is copied into each news page as isAddSchoolNewsEnabled.
                boolean addEnabled = schoolNewsListFragment.addEnabled;
                NewsListFragment newsListFragment = new NewsListFragment();
                Bundle bundle = AppUtils.createBundle(accountId, "AppAccountID", teacherId, "AppTeacherID");
                bundle.putInt("PageStatus", position);
                bundle.putBoolean("isAddSchoolNewsEnabled", addEnabled);
                newsListFragment.I0(bundle);
                return newsListFragment;
            }
            case 1: {
                TabsFragment tabsFragment = (TabsFragment) this.owner;
                String url;
                String attendanceDate;
                // Position 0 loads the teacher's takeattendanceurl_new setting with the owner's
                // attendanceDate, and any other position loads earlyLeaveUrl with an empty date.
                // Both get parLang appended with '&'.
                if (position == 0) {
                    url = tabsFragment.dataHelper.getSetting(tabsFragment.teacherID, "takeattendanceurl_new") + "&parLang=" + e_2.F();
                    attendanceDate = tabsFragment.attendanceDate;
                } else {
                    url = tabsFragment.dataHelper.getSetting(tabsFragment.teacherID, "earlyLeaveUrl") + "&parLang=" + e_2.F();
                    attendanceDate = "";
                }
                int teacherId = tabsFragment.teacherID;
                WebViewFragment webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("AppTeacherID", teacherId);
                bundle.putString("Url", url);
                bundle.putString("AttendanceDate", attendanceDate);
                webViewFragment.I0(bundle);
                return webViewFragment;
            }
            case 2: {
                TabbedFragment tabbedFragment = (TabbedFragment) this.owner;
                int accountId = tabbedFragment.accountId;
                int teacherId = tabbedFragment.teacherId;
                DateListFragment dateListFragment = new DateListFragment();
                Bundle bundle = AppUtils.createBundle(accountId, "AppAccountID", teacherId, "AppTeacherID");
                bundle.putInt("Position", position);
                dateListFragment.I0(bundle);
                return dateListFragment;
            }
            case 3: {
                TabbedHomeFragment tabbedHomeFragment = (TabbedHomeFragment) this.owner;
                int accountId = tabbedHomeFragment.accountId;
                int teacherId = tabbedHomeFragment.teacherId;
                RecordListFragment recordListFragment = new RecordListFragment();
                Bundle bundle = AppUtils.createBundle(accountId, "AppAccountID", teacherId, "AppTeacherID");
                bundle.putInt("PageStatus", position);
                recordListFragment.I0(bundle);
                return recordListFragment;
            }
            default: {
                GroupMessageTabFragment groupMessageTabFragment = (GroupMessageTabFragment) this.owner;
                int userInfoId = groupMessageTabFragment.userInfo.appUserInfoId;
                int accountId = groupMessageTabFragment.accountId;
                int showOneToOne = groupMessageTabFragment.showOneToOne;
                int canCreateGroup = groupMessageTabFragment.canCreateGroup;
                boolean receiveMessage = groupMessageTabFragment.receiveMessage;
                String pendingName = groupMessageTabFragment.pendingName;
                String pendingTitle = groupMessageTabFragment.pendingTitle;
                String pendingDetail = groupMessageTabFragment.pendingDetail;
                int rotationDegree = groupMessageTabFragment.rotationDegree;
                String fileName = groupMessageTabFragment.fileName;
                GroupMessageFragment groupMessageFragment = new GroupMessageFragment();
                Bundle bundle = AppUtils.createBundle(userInfoId, "AppUserInfoID", accountId, "AppAccountID");
                bundle.putInt("Page", position);
                bundle.putInt("ShowOneToOne", showOneToOne);
                bundle.putInt("AllowCreateGroup", canCreateGroup);
                // Pending values are forwarded only when receiveMessage is set. The flag, rotation
                // and file name go into the bundle. pendingName, pendingDetail and pendingTitle
                // are written into the shared SessionState.INSTANCE, which each page created this
                // way overwrites.
                if (receiveMessage) {
                    bundle.putBoolean("isRecieveMessage", receiveMessage);
                    SessionState sessionState = SessionState.INSTANCE;
                    sessionState.token = pendingName;
                    sessionState.userName = pendingDetail;
                    sessionState.sessionId = pendingTitle;
                    bundle.putInt("rotationDegree", rotationDegree);
                    bundle.putString("filename", fileName);
                }
                groupMessageFragment.I0(bundle);
                return groupMessageFragment;
            }
        }
    }

    /**
     * Every handled type starts a reload of the given page and returns -1. News pages reload
     * records, date pages resend their substitution list request, record pages run
     * BackgroundTask(8, …), and group message pages load messages with the owner's new member and
     * group IDs.
     */
    @Override
    public final int d(Object item) {
        switch (this.type) {
            case 0:
                if (item instanceof NewsListFragment) {
                    ((NewsListFragment) item).reloadRecords();
                }
                return -1;
            case 2:
                if (item instanceof DateListFragment) {
                    DateListFragment dateListFragment = (DateListFragment) item;
                    // A DateListFragment without a mode sends nothing but still gets -1.
                    if (dateListFragment.mode != null) {
                        String sessionId = MyApplication.getSessionId(dateListFragment.accountId, dateListFragment.app);
                        RequestFactory requestFactory = dateListFragment.selectionHelper;
                        int targetUserId = dateListFragment.teacher.count;
                        String viewType = dateListFragment.mode;
                        String parLang = e_2.F();
                        // The base JSON comes from AppUtils.createRequestJson. The eClassRequest
                        // block added here names getSubstitutionList and carries the target user,
                        // view type, language and session ID.
                        JSONObject request = AppUtils.createRequestJson(requestFactory);
                        try {
                            JSONObject requestData = new JSONObject();
                            requestData.put("TargetUserID", targetUserId);
                            requestData.put("ViewType", viewType);
                            requestData.put("ParLang", parLang);
                            JSONObject eClassRequest = new JSONObject().put("RequestMethod", "getSubstitutionList");
                            eClassRequest.put("Request", requestData);
                            eClassRequest.put("SessionID", sessionId);
                            request.put("eClassRequest", eClassRequest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        request.toString();
                        // The body is encrypted with the page's dateFormatter and posted to its
                        // school's baseUrl plus eclassappapi/index.php. CallbackDispatcher2 and
                        // ActionDispatcher, both with 16 and bound to the page, receive the reply.
                        JSONObject body = dateListFragment.dateFormatter.encryptRequest(request.toString());
                        JsonBodyRequest jsonRequest = new JsonBodyRequest(dateListFragment.classInfo.baseUrl + "eclassappapi/index.php", body, new CallbackDispatcher2(16, dateListFragment), new ActionDispatcher(16, dateListFragment), 0);
                        jsonRequest.retryPolicy = new L1.e_2(1.0f, 20000, 1);
                        AppUtils.addToRequestQueue(dateListFragment.app, jsonRequest);
                    }
                }
                return -1;
            case 3:
                if (item instanceof RecordListFragment) {
                    RecordListFragment recordListFragment = (RecordListFragment) item;
                    new BackgroundTask(8, recordListFragment).execute(new Void[0]);
                }
                return -1;
            case 4:
                if (item instanceof GroupMessageFragment) {
                    ((GroupMessageFragment) item).loadMessages(0, ((GroupMessageTabFragment) this.owner).newCreatedMemberId, ((GroupMessageTabFragment) this.owner).newGroupId);
                }
                return -1;
            // Type 1 has no case here and, like any type above 4, uses the superclass result.
            default:
                return super.d(item);
        }
    }

    /**
     * Positions past each type's known tabs get an empty title.
     */
    @Override
    public final CharSequence e(int position) {
        switch (this.type) {
            case 0:
                // Types 0 and 3 return their owner's first, second and third titles for positions
                // 0, 1 and 2.
                return position != 0 ? position != 1 ? position != 2 ? "" : ((SchoolNewsListFragment) this.owner).thirdTabTitle : ((SchoolNewsListFragment) this.owner).secondTabTitle : ((SchoolNewsListFragment) this.owner).firstTabTitle;
            case 1:
                // Types 1 and 2 have two titled positions each, read from string resources.
                return position != 0 ? position != 1 ? "" : ((TabsFragment) this.owner).X(2131886446) : ((TabsFragment) this.owner).X(2131887183);
            case 2:
                return position != 0 ? position != 1 ? "" : ((TabbedFragment) this.owner).app.getString(2131887167) : ((TabbedFragment) this.owner).app.getString(2131886703);
            case 3:
                return position != 0 ? position != 1 ? position != 2 ? "" : ((TabbedHomeFragment) this.owner).thirdTabTitle : ((TabbedHomeFragment) this.owner).secondTabTitle : ((TabbedHomeFragment) this.owner).firstTabTitle;
            default:
                // For group messaging, position 0 is titled titleCreate and position 1 titleAdd.
                return position != 0 ? position != 1 ? "" : ((GroupMessageTabFragment) this.owner).titleAdd : ((GroupMessageTabFragment) this.owner).titleCreate;
        }
    }
}
