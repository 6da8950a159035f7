/*
 * Lists the GPU frequency levels of a Mali-400 MP, reading each level's clock and voltage from
 * Device, and lets the user edit one level at a time in a dialog. onCreate attaches menuAdapter to
 * the ListView and calls populateItems, which fills menuAdapter and levels together; refresh
 * empties both and rebuilds them. Row clicks reach handleItemClick through
 * GpuView10ItemClickListener, which dispatches on the row title. applyLevelChange writes a level's
 * voltage and clock to the device once the license checks pass. A reset confirmed in
 * ProfileGpuPopup returns through onActivityResult, which rebuilds the list.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class OptimizeGpuView10 extends SuperClass {

	private static final String[] frequencyLabels = new String[]{"27MHz", "40MHz",
			"44MHz", "54MHz", "108MHz", "160Mhz", "266MHz", "275MHz", "300MHz", "333MHz", "350MHz", "440MHz"};
	
	/**
	 * Selectable clock steps in MHz, in ascending order; the clock SeekBar's progress is an index
	 * into this array, and indexForClock relies on the ordering.
	 */
	static final int[] frequencies = new int[]{27, 40, 44, 54, 108, 160, 266, 275, 300, 333, 350, 440};

	private final int minClock = 27;
	private final int maxClock = 440;
	final int minVoltage = 600;
	private final int maxVoltage = 1200;
	private final int defaultVoltage = 600;

	
	
	/**
	 * Returns the index of the largest step not above the clock, clamped at both ends: 266 matches
	 * exactly and gives 6, 100 stops at 108 and returns 3 (54 MHz), 10 returns 0, and 500 passes
	 * every step and returns 11.
	 */
	public static int indexForClock(final int clock) {
		for (int i = 0; i < frequencies.length; i++) {
			if (frequencies[i] > clock) {
				return (i == 0 ? 0 : (i - 1));
			} else if (frequencies[i] == clock) {
				return i;
			}
		}
		return frequencies.length - 1;
	}
	
	private ListItemAdapter menuAdapter;
	/**
	 * Holds one range per GPU level, appended by populateItems in step with the adapter rows and
	 * emptied by refresh.
	 */
	ArrayList<FrequencyRange> levels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView menu = (ListView) findViewById(R.id.list);
		ArrayList items = new ArrayList();
		menuAdapter = new ListItemAdapter(this, this, items);
		// Must exist before populateItems runs, because that method appends to it.
		levels = new ArrayList();
		populateItems(menuAdapter);
		menu.setAdapter(menuAdapter);
		menu.setOnItemClickListener(new GpuView10ItemClickListener(this));
	}

	/**
	 * The chip header and Back rows are always added. If kernelVersionMatches fails, an error
	 * dialog is shown and no further rows follow. Otherwise the Reset and Lock rows come next, and
	 * each of the gpuLevel levels adds three rows: a title, a clock row and a voltage row. The
	 * last two are tagged with the same range, which keeps a reference back to each of them.
	 */
	private void populateItems(ListItemAdapter adapter) {
		int gpuLevel = Device.getGpuLevel();
		adapter.add(new MenuItem2(this, "Mali-400 MP"));
		adapter.add(new MenuItem2(this, getResourceString(R.string.menu_back), getResourceString(R.string.explain_back), true));
		if (!kernelVersionMatches()) {
			showErrorDialog(getResourceString(R.string.msg_load_module_first));
		} else {
			adapter.add(new MenuItem2(this, getResourceString(R.string.menu_reset_to_default), getResourceString(R.string.explain_load_default), true));
			adapter.add(new MenuItem2(this, getResourceString(R.string.menu_lock_to_440mhz), getResourceString(R.string.explain_lock_to_267mhz), true));
			for (int i = 0; i < gpuLevel; i++) {
				FrequencyRange range = new FrequencyRange(this, i, Device.getGpuClock(i), Device.getGpuVoltage(i));
				String title = "GPU Level " + i;
				adapter.add(new MenuItem2(this, title));

				String header;
				// The snapped value appears in brackets only when it differs from the stored
				// frequency.
				if (range.getFrequency() == range.getSnappedFrequency()) {
					header = range.getFrequency() + " MHz";
				} else {
					header = range.getFrequency() + " MHz (Actual " + range.getSnappedFrequency() + " MHz)";
				}
				MenuItem2 frequency = new MenuItem2(this, getResourceString(R.string.menu_clock), header, true);
				frequency.setTag(range);
				adapter.add(frequency);
				range.setClockItem(frequency);

				String summary2 = String.valueOf(range.getVoltage()) + " mV";
				MenuItem2 voltage = new MenuItem2(this, getResourceString(R.string.menu_voltage), summary2, true);
				voltage.setTag(range);
				adapter.add(voltage);
				range.setVoltageItem(voltage);
				levels.add(range);
			}
		}
	}

	/**
	 * Both collections are emptied first so repopulating neither duplicates rows nor leaves stale
	 * ranges behind.
	 */
	public final void refresh() {
		menuAdapter.clear();
		levels.clear();
		populateItems(menuAdapter);
	}

	/**
	 * Matches the row title against resource strings, so the chip header and the GPU Level title
	 * rows match no branch and a click on them does nothing.
	 */
	public final void handleItemClick(int position) {
		
		MenuItem2 item = (MenuItem2) menuAdapter.getItem(position);
		String title = item.getTitle();
		
		
			
		if (title.equals(getResourceString(R.string.menu_back))) {
			finish();
		}
		

			else if (title.equals(getResourceString(R.string.menu_reset_to_default))) {
				
				SecretKeySpec key = new SecretKeySpec(LicenseManager.KEY, "AES");
				Cipher aes;
				try {
					aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
				} catch (NoSuchAlgorithmException e) {
					String msg = e.getMessage();
					return;
				} catch (NoSuchPaddingException exc) {
					String msg = exc.getMessage();
					return;
				}
				try {
					aes.init(Cipher.ENCRYPT_MODE, key);
				} catch (InvalidKeyException ex) {
					String msg = ex.getMessage();
					return;
				}
				

				// Reset needs the paid version, a recent license check, stored defaults and a
				// stored default level count equal to the current one; the last two failures show
				// the same message. On success ProfileGpuPopup is started with request code 0,
				// which onActivityResult watches.
				if (!isUltimate())
					showBuyDialog();
				else if (isRecentlyChecked() == false) {
					showCheckLicenseDialog();
				} else if (!hasDefaultValues()) {
					showMessageRes(R.string.msg_not_have_default);
				} else if (SettingsPrefs.getDefaultGpuLevel(this) != Device.getGpuLevel()) {
					showMessageRes(R.string.msg_not_have_default);
				} else {
					Intent i = new Intent(this, ProfileGpuPopup.class);
					i.putExtra("profile_name", getResourceString(R.string.default_profile_name));
					i.putExtra("warning", getResourceString(R.string.msg_warning_reset_to_default));
					i.putExtra("clock", SettingsPrefs.getDefaultGpuClock(this));
					i.putExtra("voltage", SettingsPrefs.getDefaultGpuVoltage(this));
					startActivityForResult(i, 0);
				}
		
			} else if (title.equals(getResourceString(R.string.menu_lock_to_440mhz))) {
				showLockDialog(R.string.menu_lock_to_440mhz,
						new ApplyAllGpuListener10(this));
			} else if (title.equals(getResourceString(R.string.menu_clock))
					|| title.equals(getResourceString(R.string.menu_voltage))) {
				
				
				
				// Clock rows and voltage rows carry the same range tag, so either one opens the
				// same dialog for that level.
				final FrequencyRange range = (FrequencyRange) item.getTag();

				DisplayMetrics metrics = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

				// custom dialog
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.optimize_gpu3);

				ScrollView root = (ScrollView) dialog.findViewById(R.id.root);
				root.setTag(range);
				ViewGroup.LayoutParams params = root.getLayoutParams();
				// The dialog takes 90% of the screen width, truncated to whole pixels: 1080 px
				// gives 972.
				params.width = (int) (metrics.widthPixels * 0.9);
				root.setLayoutParams(params);

				TextView levelTitle = (TextView) dialog.findViewById(R.id.level_title);
				levelTitle.setText("GPU Level " + range.getIndex());

				TextView clock_val = (TextView) dialog.findViewById(R.id.clock_val);
				clock_val.setText(range.getFrequency() + " MHz");
				SeekBar clockSeek = (SeekBar) dialog.findViewById(R.id.clock_seek);
				// Progress runs from 0 to 11, one position per entry in frequencies.
				clockSeek.setMax(frequencies.length - 1);
				clockSeek.setTag(dialog);
				// The keyed tag holds the range, and the plain tag holds the dialog, so the
				// listener can reach both from one view.
				clockSeek.setTag(clockSeek.getId(), range);
				clockSeek.setOnSeekBarChangeListener(new GpuSeekListener(this));
				// The listener is attached before this call, so it receives this programmatic
				// change whenever the index is above zero.
				clockSeek.setProgress(indexForClock(range.getFrequency()));
				TextView voltage_val = (TextView) dialog.findViewById(R.id.voltage_val);
				voltage_val.setText(range.getVoltage() + " mV");
				SeekBar voltageSeek = (SeekBar) dialog.findViewById(R.id.voltage_seek);
				voltageSeek.setTag(dialog);
				// Voltage moves in 25 mV steps from 600 to 1200 mV, which gives 24 steps. A
				// voltage of 900 mV maps to progress 12, and integer division sends 610 mV to 0.
				voltageSeek.setMax((maxVoltage - minVoltage) / 25);
				voltageSeek.setOnSeekBarChangeListener(new VoltageSeekListener(this));
				voltageSeek.setProgress((range.getVoltage() - minVoltage) / 25);
				Button minus_2_btn = (Button) dialog.findViewById(R.id.voltage_minus_2);
				minus_2_btn.setTag(dialog);
				minus_2_btn.setOnClickListener(new VoltageDecrease2Listener(this));
				Button minus_btn = (Button) dialog.findViewById(R.id.voltage_minus_1);
				minus_btn.setTag(dialog);
				minus_btn.setOnClickListener(new VoltageDecrease1Listener(this));
				Button plus_btn = (Button) dialog.findViewById(R.id.voltage_plus_1);
				plus_btn.setTag(dialog);
				plus_btn.setOnClickListener(new VoltageIncrease1Listener(this));
				Button plus_2_btn = (Button) dialog.findViewById(R.id.voltage_plus_2);
				plus_2_btn.setTag(dialog);
				plus_2_btn.setOnClickListener(new VoltageIncrease2Listener(this));
				Button apply = (Button) dialog.findViewById(R.id.apply);
				apply.setTag(dialog);
				apply.setOnClickListener(new GpuApplyClickListener(this));
				Button cancel = (Button) dialog.findViewById(R.id.cancel);
				cancel.setTag(dialog);
				cancel.setOnClickListener(new DialogDismissListener(this));
				dialog.show();
			}
		
	}

	
	
	
	/**
	 * Nothing reaches the device unless both license checks pass. An equal frequency takes the
	 * voltage-first path. saveSettings, updateWidgets and toggleService(false) run only after both
	 * writes, and the optional vibration lasts 1000 ms.
	 */
	protected final void applyLevelChange(final FrequencyRange range, int newFreq, int newVoltage, boolean vibrate) {
		if (!isUltimate()) {
			showBuyDialog();
		} else if (isRecentlyChecked() == false) {
			showCheckLicenseDialog();
		} else {
			// raise voltage before clock when going up, lower clock before voltage when going down
			if (range.getFrequency() <= newFreq) {
				device.setGpuVoltage(range.getIndex(), newVoltage);
				device.setGpuClock(range.getIndex(), newFreq);
			} else {
				device.setGpuClock(range.getIndex(), newFreq);
				device.setGpuVoltage(range.getIndex(), newVoltage);
			}
			saveSettings();
			updateWidgets();
			toggleService(false);
			if (vibrate) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(1000);
			}
		}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 belongs to the reset popup started in handleItemClick; only a RESULT_OK
		// return rebuilds the rows from new Device readings.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			refresh();
		}
	}

}
