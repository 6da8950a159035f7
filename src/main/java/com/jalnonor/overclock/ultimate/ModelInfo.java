/*
 * Describes a device by model name, kernel version and Android release, plus the driver ids that
 * CpuModelDialogClick matches against R.raw resources using the first entry. The int constructor
 * wraps its id in a one-element array.
 */
package com.jalnonor.overclock.ultimate;

public final class ModelInfo {

	public String modelName;
	public String kernelVersion;
	public String androidRelease;
	public int [] driverIds;
	public ModelInfo (String n, String d, String v, int [] ids)
	{
		modelName = n;
		kernelVersion = d;
		androidRelease = v;
		driverIds = ids;
		if (driverIds.length > 1)
		{
			String debug_str = "MODEL multiple driver!"+driverIds[0]+","+driverIds[1];
		}
	}
	public ModelInfo (String n, String d, String v, int id)
	{
		modelName = n;
		kernelVersion = d;
		androidRelease = v;
		driverIds = new int[1];
		driverIds[0] = id;
	}
}
