/*
 * Shows a single-choice dialog of maximum CPU frequencies suited to the current device and passes
 * the chosen value to the activity. onClick picks a pair of label and value arrays from one of the
 * OptimizeView classes, keyed on the first driver id of the activity's deviceProfile, and then
 * builds the dialog. MaxFreqDialogClick receives the value array and reads the checked row when
 * Confirm is tapped. Labels and values always come from the same class, so a row's position
 * indexes both arrays.
 */
package com.jalnonor.overclock.ultimate;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CpuModelDialogClick implements DialogInterface.OnClickListener
{
    final jalnonor activity;
    
    CpuModelDialogClick(jalnonor this_)
    {
        activity = this_;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        int freqValues[] = null;
        String freqLabels[] = null;
        
        // Only driverIds[0] chooses the table, so a ModelInfo with several driver ids is matched
        // by its first one. Several cases share one OptimizeView class; for example, both gt_i9300
        // ids use OptimizeView10.
        switch (activity.deviceProfile.driverIds[0])
        {
        
            case R.raw.gt_i9100_gb_t1:
                freqLabels = OptimizeView3.getFreqLabels();
                freqValues = OptimizeView3.getFreqValues();
                break;
                
            case R.raw.gt_i9300_ics_t1:
            case R.raw.gt_i9300_jb_t1:
                freqLabels = OptimizeView10.getFrequencyLabels();
                freqValues = OptimizeView10.getFrequencyValues();
                break;
                
            case R.raw.gt_i9000_gb_t1:
                freqLabels = OptimizeView2.getFrequencyLabels();
                freqValues = OptimizeView2.getFrequencyValues();
                break;
                
            case R.raw.gt_i9100_ics_t1:
                freqLabels = OptimizeView8.getFrequencyLabels();
                freqValues = OptimizeView8.getFrequencyValues();
                break;
                
            case R.raw.gt_n8000_jb_t1:
            case R.raw.gt_n7100_jb_t1:
                freqLabels = OptimizeView11.getFrequencyLabels();
                freqValues = OptimizeView11.getFrequencyValues();
                break;
                
            case R.raw.gt_i9000_fr_t1:
                freqLabels = OptimizeView1.getClockLabels();
                freqValues = OptimizeView1.getClockValues();
                break;
                
            case R.raw.shv_e160s_gb_t1:
            case R.raw.shv_e120s_gb_t1:
            case R.raw.shv_e160s_ics:
            case R.raw.shv_e160s_jb_t1:
                freqLabels = OptimizeView7.getFrequencyLabels();
                freqValues = OptimizeView7.getFrequencyValues();
                break;
            
            case R.raw.gt_p1000_gb_t1:
                freqLabels = OptimizeView4.getLevelLabels();
                freqValues = OptimizeView4.getLevelFreqs();
                break;    

            case R.raw.gt_p6200_hc_t1:
                freqLabels = OptimizeView6.frequencyLabels();
                freqValues = OptimizeView6.frequencyValues();
                break;

            case R.raw.gt_p6200_ics_t1:
            case R.raw.gt_n7000_ics_t1:
                freqLabels = OptimizeView9.getFrequencyLabels();
                freqValues = OptimizeView9.getFrequencyMhz();
                break;

            case R.raw.gt_n7000_gb_t1:
                freqLabels = OptimizeView5.frequencyLabels();
                freqValues = OptimizeView5.frequencyValues();
                break;
            
            // An id with no case shows an error and returns before any dialog is built. As a
            // result, the confirm handler never receives a null freqValues.
            default:
            	activity.showErrorDialog("Is this unknown model?");
            	return;
        }
        
        
        
        
        DialogInterface.OnClickListener okclick = new MaxFreqDialogClick(this, freqValues);
        builder.setTitle(activity.getResourceString(R.string.choose_max_cpu_freq));
        // Passing -1 leaves no row checked. The null listener means a tap only moves the check
        // mark, and nothing is applied until the positive button. If the selection is still -1 at
        // that point, MaxFreqDialogClick rejects it.
        builder.setSingleChoiceItems(freqLabels, -1, null);
        builder.setPositiveButton(activity.getResourceString(R.string.confirm), okclick);
        // Cancel has no listener, so it only closes the dialog.
        builder.setNegativeButton(activity.getResourceString(R.string.cancel), null);
        builder.show();
        
    }
}
