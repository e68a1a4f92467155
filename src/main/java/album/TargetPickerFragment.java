package album;

import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.database.MessageDatabase;
import app.model.Album;
import app.model.ServerConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The album target picker as the album target sync (SyncTask 3) fills it: the album's stored
 * targets, split into sections by user type (mode 1 one section), with the users chosen before.
 */
public class TargetPickerFragment extends Fragment {
    public int mode;
    public boolean loading;
    public Album album;
    public ServerConfig serverConfig;
    public MessageDatabase database;
    public TargetListAdapter adapter;
    public ProgressBar progressBar;
    public ArrayList targetUsers = new ArrayList();
    public ArrayList selectedUsers = new ArrayList();
    public ArrayList sections = new ArrayList();
    public LinkedHashMap allGroup = new LinkedHashMap();
    public LinkedHashMap teacherGroup = new LinkedHashMap();
    public LinkedHashMap parentGroup = new LinkedHashMap();
    public LinkedHashMap studentGroup = new LinkedHashMap();
    public LinkedHashMap nonTeachingGroup = new LinkedHashMap();
}
