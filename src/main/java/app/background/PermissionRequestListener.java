/*
 * Answers a dialog click by acting on the target object chosen by kind. For most kinds the action
 * depends on requestCode: 1 asks for WRITE_EXTERNAL_STORAGE, 2 for READ_EXTERNAL_STORAGE and, in
 * some kinds, 4 for CAMERA. Each request or started activity carries the same number as
 * requestCode, so the target's result handling can tell them apart. Kinds 13 and 20 use the codes
 * for location instead, and kind 2 uses the clicked index to set a leave type or reason. A code
 * that a kind does not list makes the click do nothing.
 */
package app.background;

import app.dispatch.MediaDetailFragment;

import app.notice.ImageDetailFragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.leave.ApplyLeaveFragment;
import app.leave.LeaveReason;
import app.listeners.WebViewFragment;
import app.valrivo.ValriVoWebFragment;
import app.callera.CalleRaFragment;
import app.homework.HomeworkItemFragment;
import app.homework2.HomeworkListFragment;
import app.homework2.HomeworkNewFragment;
import app.ekey.EKeyListFragment;
import app.notice2.NoticeWebFragment;
import app.home.HomeEKeyPresenter;
import app.webview4.WebFragment;
import app.imail.ImailFragment;
import app.webview5.IncentiveSchemeFragment;
import app.groupmessage.GroupMessageFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;
import com.ralravik.eclassteacher.eHWImport.eHWImportNewFragment;

import java.util.ArrayList;

public final class PermissionRequestListener implements DialogInterface.OnClickListener
{
    /**
     * Selects which case of onClick runs and which type target is cast to; if kind and target type
     * disagree, the cast throws ClassCastException on the first click.
     */
    public final int kind;
    /**
     * The object acted on; its type must match kind, for example ImageChooserFragment for kind 0
     * and HomeEKeyPresenter for kind 20.
     */
    public final Object target;
    /**
     * Passed along unchanged as the permission request code or activity request code; for kind 2
     * it instead selects between the type and reason choices.
     */
    public final int requestCode;

    /**
     * Arguments come as requestCode, then kind, then target;
     * ImageChooserFragment.showImageSourceDialog passes (code, 0, this).
     */
    public PermissionRequestListener(int requestCode, int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Every case only casts and forwards a request; nothing here waits for or reads the
        // permission outcome.
        switch (this.kind) {
            // Kind 0 uses the same codes 1, 2 and 4 that ImageChooserFragment.t0 switches on; for
            // example showImageSourceDialog(4) leads here to a CAMERA request with code 4, and
            // t0's option 4 branch is the one that goes on to the storage check.
            case 0: {
                Fragment fragment = (ImageChooserFragment) this.target;
                // Checks run 1, then 2, then 4; any other code, such as 3, leaves the click with
                // no effect.
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                // Each case returns directly, so no case falls through into the next.
                return;
            }
            // Kind 1 (SchoolNewsDetailFragment) has no camera branch: code 4, or any code other
            // than 1 and 2, does nothing.
            case 1: {
                Fragment fragment = (SchoolNewsDetailFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code == 2) {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            // Kind 2 requests no permission; it reads the clicked position i, and it is the only
            // case that dismisses the dialog.
            case 2: {
                ApplyLeaveFragment leaveFragment = (ApplyLeaveFragment) this.target;
                int code = this.requestCode;
                // Code 1 maps the clicked position to a leave type by comparing i with the index
                // of each option string in typeOptions: leave_course_sick_leave gives 4,
                // leave_type02 gives 5, and leave_type_leave and leave_course_other_leave both
                // give 0; a position matching none sets nothing. indexOf returns the first match,
                // so with duplicate strings the earlier check wins.
                if (code != 1) {
                    if (code == 2) {
                        // Code 2 picks a reason by position from the list matching leaveType: 4
                        // uses reasons, 5 uses outingReasons, and any other value leaves this new
                        // empty list. For example, leaveType 5 and i = 2 pass
                        // outingReasons.get(2).reasonId to setLeaveReason.
                        ArrayList reasons = new ArrayList<>();
                        int leaveType = leaveFragment.leaveType;
                        if (leaveType == 4) {
                            reasons = leaveFragment.reasons;
                        } else if (leaveType == 5) {
                            reasons = leaveFragment.outingReasons;
                        }
                        leaveFragment.setLeaveReason(((LeaveReason) reasons.get(i)).reasonId);
                    }
                } else if (i == leaveFragment.typeOptions.indexOf(leaveFragment.W().getString(R.string.leave_course_sick_leave))) {
                    leaveFragment.setLeaveType(4);
                } else if (i == leaveFragment.typeOptions.indexOf(leaveFragment.W().getString(R.string.leave_type02))) {
                    leaveFragment.setLeaveType(5);
                } else if (i == leaveFragment.typeOptions.indexOf(leaveFragment.W().getString(R.string.leave_type_leave))) {
                    leaveFragment.setLeaveType(0);
                } else if (i == leaveFragment.typeOptions.indexOf(leaveFragment.W().getString(R.string.leave_course_other_leave))) {
                    leaveFragment.setLeaveType(0);
                }
                // Runs for every code in this kind, including codes that changed nothing.
                dialogInterface.dismiss();
                return;
            }
            // Kind 3 targets app.listeners.WebViewFragment and handles only the storage codes 1
            // and 2.
            case 3: {
                Fragment fragment = (WebViewFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code == 2) {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            // Kinds 4, 7, 10, 12, 14, 16, 21, 22 and the default follow the same three-way mapping
            // as kind 0, differing only in target type.
            case 4: {
                Fragment fragment = (ValriVoWebFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            // Kind 5 targets an Activity, so it calls the platform requestPermissions directly
            // with the Manifest constants; that method exists only from API 23.
            case 5: {
                BatchDownloadActivity batchDownloadActivity = (BatchDownloadActivity) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code == 2) {
                        batchDownloadActivity.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    batchDownloadActivity.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                return;
            }
            // Kinds 6, 8, 11, 17 and 19, like kinds 1 and 3, handle only the storage codes 1 and
            // 2.
            case 6: {
                Fragment fragment = (MediaDetailFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code == 2) {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            case 7: {
                Fragment fragment = (CalleRaFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            case 8: {
                Fragment fragment = (ImageDetailFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code == 2) {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            // The eHWImportNewFragment target is held as an Activity, so, as in kind 5,
            // Activity.requestPermissions is called, with the camera code 4 also available.
            case 9: {
                Activity homeworkImport = (eHWImportNewFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            homeworkImport.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 4);
                        }
                    } else {
                        homeworkImport.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    homeworkImport.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                return;
            }
            case 10: {
                Fragment fragment = (HomeworkItemFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            case 11: {
                Fragment fragment = (HomeworkListFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code == 2) {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            case 12: {
                Fragment fragment = (HomeworkNewFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            // Kind 13 uses the codes for location: 1 asks for ACCESS_FINE_LOCATION, 2 for
            // ACCESS_COARSE_LOCATION, and 3 opens the location source settings screen with request
            // code 3.
            case 13: {
                Fragment fragment = (EKeyListFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 3) {
                            Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            fragment.O0(settingsIntent, 3, null);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 2);
                    }
                } else if (fragment.R() != null && fragment.b0()) {
                    // Reached only when R() is non-null and b0() returns true; otherwise code 1
                    // does nothing.
                    fragment.C0(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                }
                return;
            }
            case 14: {
                // This is app.web2.WebViewFragment, a different class from the app.listeners one
                // in kind 3 and the app.webview3 one in kind 18.
                Fragment fragment = (app.web2.WebViewFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            // The cast is to the base Fragment type, so any Fragment is accepted for kind 15.
            case 15: {
                Fragment uploadFragment = (Fragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            uploadFragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        uploadFragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    uploadFragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            case 16: {
                // Kinds 16 and 17 target two different classes both named NoticeWebFragment, told
                // apart by package: app.fragments here and app.notice2 in kind 17.
                Fragment fragment = (app.fragments.NoticeWebFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            case 17: {
                Fragment fragment = (NoticeWebFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code == 2) {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            case 18: {
                Fragment fragment = (app.webview3.WebViewFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        // Code 2 here asks for READ_EXTERNAL_STORAGE and CAMERA together in one
                        // request with code 2, unlike the other kinds.
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            case 19: {
                Fragment fragment = (GroupMessageFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code == 2) {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            // Kind 20 maps codes 1, 2 and 3 the same way as kind 13, but sends every request
            // through the presenter's host fragment.
            case 20: {
                HomeEKeyPresenter homeEKeyPresenter = (HomeEKeyPresenter) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 3) {
                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            Fragment host = homeEKeyPresenter.host;
                            host.O0(intent, 3, null);
                        }
                    } else {
                        Fragment host = homeEKeyPresenter.host;
                        host.C0(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 2);
                    }
                } else {
                    Fragment host = homeEKeyPresenter.host;
                    host.C0(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                }
                return;
            }
            case 21: {
                Fragment fragment = (WebFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            case 22: {
                Fragment fragment = (ImailFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
            // Every kind not matched above, including negative values and values above 22, lands
            // here and must carry an IncentiveSchemeFragment target.
            default: {
                Fragment fragment = (IncentiveSchemeFragment) this.target;
                int code = this.requestCode;
                if (code != 1) {
                    if (code != 2) {
                        if (code == 4) {
                            fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        }
                    } else {
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return;
            }
        }
    }
}
