/*
 * Shows today's water intake against a daily target and lets the user log a drink of the current
 * bottle size or pick a new size. onCreate reads the target from default shared preferences and
 * today's total from the drink store. onCreateView then builds the views, fills the target,
 * remaining and wave displays and the day history, and shows the stored bottle size. Tapping the
 * add button saves a drink, adds it to consumed, refreshes the texts and history, and tells the
 * host activity whether the target is exceeded. The change-bottle dialog previews a picked size
 * and stores it under bottle_size only on its positive button, while the custom tile leads to a
 * number prompt that stores its own value.
 */
package app.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.history.HistoryData;
import app.water.WaterDrinkDbHelper;

import com.jaldarel.waterdrink.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import me.itangqi.waveloadingview.WaveLoadingView;

public class CurrentProgressFragment extends Fragment implements View.OnClickListener, BottleChangeAdapter.BottleSelectListener, ViewSwitcher.ViewFactory {
    /**
     * Tile sizes in ml. Each is also a switch case in showBottleSize and onBottleSelected, so all
     * three places must change together.
     */
    private final int size100 = 100;
    private final int size200 = 200;
    private final int size300 = 300;
    private final int size400 = 400;
    private final int size500 = 500;
    /**
     * Daily goal in ml, read from the target preference with 1500 as the default and read again on
     * each updateRemaining.
     */
    private int target;
    /**
     * Today's total in ml, loaded from the store in onCreate and onResume and raised by addBottle.
     */
    private int consumed = 0;
    /**
     * bottleChangePending is set when a tile is picked and cleared when the dialog's positive
     * button is pressed or the dialog is dismissed. customDialogOpen is set by the custom tile and
     * cleared by any other tile and when the size prompt is dismissed.
     */
    private boolean bottleChangePending = false;
    private boolean customDialogOpen = false;

    /**
     * Size of the last fixed tile picked in the dialog. It is stored only when a pick is pending
     * and the custom tile was not the last one chosen.
     */
    private int selectedBottleSize;

    private WaveLoadingView waveLoadingView;
    private Button addButton;
    private Button changeBottleButton;
    private TextSwitcher targetSwitcher;
    private TextSwitcher remainingSwitcher;
    private TextView bottleSizeText;
    private TextView remainingDescription;


    private RecyclerView historyRecycler;

    private HistoryAdapter historyAdapter;
    /**
     * After loadHistory these two lists are the same objects the history adapter holds, so
     * updateProgress refills them in place instead of replacing them.
     */
    private ArrayList<String> historyLabels = new ArrayList<>();
    private ArrayList<Integer> historyAmounts = new ArrayList<>();

    private WaterDrinkDbHelper waterStore;
    private SharedPreferences preferences;

    private ProgressListener listener;

    public CurrentProgressFragment() {
        // Required empty public constructor
    }

    /**
     * Rereads the target each call, so a changed goal shows here. Example with target 1500: intake
     * 600 shows 900 ml remaining and a wave level of 60000 / 1500 = 40. Intake 1800 makes target -
     * intake negative, so the intake itself is shown with the overdrink text.
     */
    private void updateRemaining(int intake) {
        target = preferences.getInt("target", 1500);
        targetSwitcher.setText(getString(R.string.unit_volume_ml, target));
        targetSwitcher.setText(getString(R.string.unit_volume_ml, target));
        if((target - intake) < 0){
            remainingSwitcher.setText(getString(R.string.unit_volume_ml, intake));
            remainingDescription.setText(R.string.current_progress_overdrink);
        }else{
            remainingSwitcher.setText(getString(R.string.unit_volume_ml, target - intake));
            remainingDescription.setText(R.string.current_progress_remaining);
        }
        // Integer division truncates: intake 1000 with target 1500 gives 100000 / 1500 = 66.
        waveLoadingView.setProgressValue(Math.round(intake * 100) / target);
    }

    /**
     * Replaces both list fields with the ones from the store and builds a new adapter on them.
     * updateProgress needs this adapter to exist, so this must run before any drink is added.
     */
    private void loadHistory(){
        historyLabels.clear();
        historyAmounts.clear();

        HistoryData data = waterStore.getDrinkHistory();
        historyLabels = data.getLabels();
        historyAmounts = data.getValues();

        historyAdapter = new HistoryAdapter(getActivity(), historyLabels, historyAmounts);
        if(historyRecycler!=null){
            historyRecycler.setAdapter(historyAdapter);
        }
    }
    /**
     * Must run before onCreateView, which reads preferences, waterStore and consumed.
     */
    private void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        target = preferences.getInt("target", 1500);

        waterStore = new WaterDrinkDbHelper(getActivity());
        consumed = waterStore.getTodayCount();
    }

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static CurrentProgressFragment newInstance() {
        CurrentProgressFragment fragment = new CurrentProgressFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a number prompt prefilled with the stored bottle size. A parsed entry is stored under
     * bottle_size and shown at once with the custom icon. Text that does not parse as an int is
     * caught and changes nothing. Example: entering 250 stores 250 and shows 250 ml.
     */
    private void showCustomBottleDialog(){
        new MaterialDialog.Builder(getActivity())
                .title(R.string.settings_my_weight)
                .limitIconToDefaultSize()
                .content(R.string.settings_weight)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clears the flag whether or not an entry was accepted.
                        customDialogOpen = false;
                    }
                })
                .input(getString(R.string.settings_weight), Integer.toString(preferences.getInt("bottle_size", 100)), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {
                            int bottleSize = Integer.parseInt(input.toString());
                            preferences.edit().putInt("bottle_size", bottleSize).apply();

                            // Set directly here rather than through showBottleSize, so the custom
                            // icon appears even when the entry equals a fixed size such as 300.
                            // The next showBottleSize call would then pick the 300 ml icon
                            // instead.
                            addButton.setBackgroundResource(R.drawable.bottle_custom);
                            bottleSizeText.setText(getString(R.string.unit_volume_ml, bottleSize));

                        } catch (Exception e) {
                        }
                    }
                }).show();

    }
    /**
     * Builds and shows the dialog first, then finds the grid inside its custom view and wires a
     * fresh BottleChangeAdapter with this fragment as listener. Each opening therefore starts with
     * no tile highlighted.
     */
    private void showChangeBottleDialog() {
        MaterialDialog bottleDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.current_progress_dialog_change_bottle)
                .customView(R.layout.dialog_change, false)
                .negativeText(R.string.dialog_cancel)
                .positiveText(R.string.dialog_change_bottle_ok)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A pick that OK did not confirm is dropped, and the stored size shows again.
                        bottleChangePending = false;
                        showBottleSize(preferences.getInt("bottle_size", 100));
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Pressing OK without picking a tile does nothing here, and the dismiss
                        // listener then shows the stored size. If the custom tile was picked, the
                        // size comes from the prompt instead of being stored here.
                        if(bottleChangePending){
                            bottleChangePending = false;
                            if(customDialogOpen){
                                showCustomBottleDialog();
                            }else{
                                preferences.edit().putInt("bottle_size", selectedBottleSize).apply();
                            }
                        }

                    }
                }).show();

        View view = bottleDialog.getCustomView();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_dialog_change_bottle);
        // Three columns, so the six tiles form two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        BottleChangeAdapter adapter = new BottleChangeAdapter(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Chooses the icon by exact match on the fixed sizes. Any other value, such as 250, gets the
     * custom icon and its own number as text.
     */
    private void showBottleSize(int bottleSize) {
        switch (bottleSize) {
            case size100:
                addButton.setBackgroundResource(R.drawable.bottle_100ml);
                bottleSizeText.setText(getString(R.string.unit_volume_ml, size100));
                break;
            case size200:
                addButton.setBackgroundResource(R.drawable.bottle_200ml);
                bottleSizeText.setText(getString(R.string.unit_volume_ml, size200));
                break;
            case size300:
                addButton.setBackgroundResource(R.drawable.bottle_300ml);
                bottleSizeText.setText(getString(R.string.unit_volume_ml, size300));
                break;
            case size400:
                addButton.setBackgroundResource(R.drawable.bottle_400ml);
                bottleSizeText.setText(getString(R.string.unit_volume_ml, size400));
                break;
            case size500:
                addButton.setBackgroundResource(R.drawable.bottle_500ml);
                bottleSizeText.setText(getString(R.string.unit_volume_ml, size500));
                break;
            default:
                addButton.setBackgroundResource(R.drawable.bottle_custom);
                bottleSizeText.setText(getString(R.string.unit_volume_ml, bottleSize));
                break;
        }
    }

    /**
     * Example with target 1500, consumed 1400 and bottle_size 200: the drink is saved, consumed
     * becomes 1600, and the listener gets true since 1600 > 1500.
     */
    private void addBottle() {
        waterStore.saveDrink(preferences.getInt("bottle_size", 100));
        consumed += preferences.getInt("bottle_size", 100);

        updateProgress(consumed);
        if (listener != null) {
            // The listener is null after onDetach, hence the check.
            listener.onOverdrinkChanged(consumed > target);
        }

    }

    /**
     * Reaching the target exactly counts as over here, because the test is <= 0. The wave level
     * reads the consumed field rather than intake; addBottle passes consumed, so the two are the
     * same there.
     */
    public void updateProgress(int intake){
        if ((target - intake) <= 0) {
            remainingSwitcher.setText(getString(R.string.unit_volume_ml, intake));
            remainingDescription.setText(R.string.current_progress_overdrink);
        } else {
            remainingSwitcher.setText(getString(R.string.unit_volume_ml, target - intake));
        }
        waveLoadingView.setProgressValue(Math.round(consumed * 100) / target);

        historyLabels.clear();
        historyAmounts.clear();

        // History is fetched again and copied into the lists the adapter already holds, so
        // notifyDataSetChanged shows the new drink without a new adapter. historyAdapter must
        // already exist from loadHistory.
        HistoryData data = waterStore.getDrinkHistory();
        historyLabels.addAll(data.getLabels());
        historyAmounts.addAll(data.getValues());

        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the adapter on every tile tap. Positions 0 to 4 set a pending fixed size and
     * preview it. Position 5 only marks the custom choice and returns before any preview, since
     * its size comes from the later prompt.
     */
    @Override
    public void onBottleSelected(int position) {
        bottleChangePending = true;
        customDialogOpen = false;
        switch (position) {
            case 0:
                selectedBottleSize = size100;
                break;
            case 1:
                selectedBottleSize = size200;
                break;
            case 2:
                selectedBottleSize = size300;
                break;
            case 3:
                selectedBottleSize = size400;
                break;
            case 4:
                selectedBottleSize = size500;
                break;
            case 5:
                customDialogOpen = true;
                return;
        }
        // This is a preview only. Nothing is stored until the dialog's positive button is pressed,
        // and dismissing the dialog shows the stored size again.
        showBottleSize(selectedBottleSize);

    }

    /**
     * Supplies the views each TextSwitcher creates through setFactory, so both switchers show bold
     * text in the primary colour.
     */
    @Override
    public View makeView() {
        TextView textView = new TextView(getActivity());
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        return textView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProgressListener) {
            listener = (ProgressListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.current_progress_add:
                addBottle();
                break;
            case R.id.button_change_bottle:
                showChangeBottleDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_current_progress, container, false);

        waveLoadingView = (WaveLoadingView) view.findViewById(R.id.waveLoadingView);

        addButton = (Button) view.findViewById(R.id.current_progress_add);
        addButton.setOnClickListener(this);

        changeBottleButton = (Button) view.findViewById(R.id.button_change_bottle);
        changeBottleButton.setOnClickListener(this);

        targetSwitcher = (TextSwitcher) view.findViewById(R.id.text_view_target_value);
        // The factory must be set before the first setText, which updateRemaining makes at the end
        // of this method.
        targetSwitcher.setFactory(this);
        targetSwitcher.setInAnimation(getActivity(), android.R.anim.slide_in_left);
        targetSwitcher.setOutAnimation(getActivity(), android.R.anim.slide_out_right);

        remainingSwitcher = (TextSwitcher) view.findViewById(R.id.text_view_remaining_value);
        remainingSwitcher.setFactory(this);
        remainingSwitcher.setInAnimation(getActivity(), android.R.anim.slide_in_left);
        remainingSwitcher.setOutAnimation(getActivity(), android.R.anim.slide_out_right);

        bottleSizeText = (TextView) view.findViewById(R.id.text_view_bottle_size);
        remainingDescription = (TextView) view.findViewById(R.id.text_view_remaining_description);
        historyRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_day_history);

        // Item 0 is laid out at the bottom because reverseLayout is true.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        historyRecycler.setLayoutManager(layoutManager);
        layoutManager.setStackFromEnd(true);


        // Runs after every view above is found, since these calls write to the switchers, the wave
        // view, the history list and the add button.
        updateRemaining(consumed);
        loadHistory();
        showBottleSize(preferences.getInt("bottle_size", 100));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        // Re-reads today's total from the store each time the fragment resumes, so the next tap
        // adds onto it.
        consumed = waterStore.getTodayCount();
        // Also rereads the target through updateRemaining, so the remaining text and wave level
        // follow any new target.
        updateRemaining(consumed);
        super.onResume();
    }

    public interface ProgressListener {
        void onOverdrinkChanged(boolean overdrink);
    }

}
