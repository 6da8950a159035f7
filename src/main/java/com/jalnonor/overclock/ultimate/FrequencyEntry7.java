package com.jalnonor.overclock.ultimate;

/**
 * One row of the frequency table: index is its position in view.levels, used for neighbour limits,
 * plus its MHz, voltage level and list items.
 */
public final class FrequencyEntry7 {
	final OptimizeView7 view;
	protected int index;
	protected int freqMhz;
	protected int coreVoltage;
	protected MenuItem2 freqTable;
	protected MenuItem2 vddTable;

	public FrequencyEntry7(final OptimizeView7 view, int index, int freqMhz, int voltageLevel) {
		this.view = view;
		this.index = index;
		this.freqMhz = freqMhz;
		this.coreVoltage = voltageLevel;
	}

	public final int getIndex() {return index;}

	public final void setFreqTable(MenuItem2 item) {this.freqTable = item;}

	public final int getFreqMhz() {return freqMhz;}

	public final void setVddTable(MenuItem2 item) {this.vddTable = item;}

	public final int getCoreVoltage() {return coreVoltage;}
}
