// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

/** The two energies with readings: electricity in kWh and steam in tonnes. */
public enum EnergyType {
    ELEC("elec", "01", "电", "kWh"),
    STEAM("steam", "02", "蒸汽", "t");

    /** Name used in stub-data.json. */
    public final String key;
    /** Code as request parameters usually carry it (energyType=01/02). */
    public final String code;
    public final String label;
    public final String unit;

    EnergyType(String key, String code, String label, String unit) {
        this.key = key;
        this.code = code;
        this.label = label;
        this.unit = unit;
    }

    /** Accepts "elec"/"steam", "01"/"02", "1"/"2", "电"/"蒸汽"/"汽"; null/empty gives def. */
    public static EnergyType parse(String s, EnergyType def) {
        if (s == null || s.trim().isEmpty()) return def;
        switch (s.trim().toLowerCase()) {
            case "elec": case "electric": case "electricity": case "01": case "1": case "电": return ELEC;
            case "steam": case "gas": case "02": case "2": case "蒸汽": case "汽": return STEAM;
            default: throw ApiException.fail("未知能源类型: " + s);
        }
    }
}
