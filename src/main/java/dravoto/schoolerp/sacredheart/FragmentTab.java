/*
 * Shows the timetable as a list inside a fragment. onCreateView inflates the table layout and
 * reads the stored role. For role 3 it relabels the header column as "Standard". It then attaches
 * a TimetableAdapter built from the host activity alone.
 */
package dravoto.schoolerp.sacredheart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dravoto.schoolerp.sacredheart.Utils.Pref;
import dravoto.schoolerp.sacredheart.adapter.TimetableAdapter;

public class FragmentTab extends Fragment
{
    ListView lv_timetable;
    TimetableAdapter timetableAdapter;

    TextView tv_lbl_teachername;

    int role_id;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View myFragmentView = inflater.inflate(R.layout.table_timetable,
                container, false);

        // getActivity supplies the preferences context, so the fragment must be attached when this
        // runs, as it is during onCreateView.
        role_id = Pref.getIntValue(getActivity(), this.getResources().getString(R.string.role_id), 0);

        tv_lbl_teachername = (TextView) myFragmentView.findViewById(R.id.tv_lbl_teachername);
        if (role_id == 3)
        {
            tv_lbl_teachername.setText("Standard");
        }

        lv_timetable = (ListView) myFragmentView.findViewById(R.id.lv_timetable);

        timetableAdapter = new TimetableAdapter(getActivity());
        lv_timetable.setAdapter(timetableAdapter);

        return myFragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

    }

}
