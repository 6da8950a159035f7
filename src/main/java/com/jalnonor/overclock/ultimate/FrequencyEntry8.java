package com.jalnonor.overclock.ultimate;

/**
 * One row of the frequency table: index is its position in view.levels, used for neighbour limits,
 * plus its MHz, core voltage and list items.
 */
public final class FrequencyEntry8 {
	final OptimizeView8 view;
	protected int index;
	protected int freqMhz;
	protected int coreVoltage;
	protected MenuItem2 freqItem;
	protected MenuItem2 vddItem;

	public FrequencyEntry8(final OptimizeView8 view, int index, int freqMhz, int coreVoltage) {
		this.view = view;
		this.index = index;
		this.freqMhz = freqMhz;
		this.coreVoltage = coreVoltage;
	}

	public final int getIndex() {return index;}

	public final void setFreqItem(MenuItem2 item) {this.freqItem = item;}

	public final int getFreqMhz() {return freqMhz;}

	public final void setVddItem(MenuItem2 item) {this.vddItem = item;}

	public final int getCoreVoltage() {return coreVoltage;}
}
