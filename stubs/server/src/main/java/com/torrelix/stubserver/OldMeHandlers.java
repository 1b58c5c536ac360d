// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The old version's me tab (useenergy.module.memodule): customer/getCompanyInfo. */
final class OldMeHandlers {
    private OldMeHandlers() { }

    /**
     * Body {cusId}. Answers {cusInfo:{companyName, companyAddress, registrationTime, voltageLevel,
     * transformer (count), installedCapacity (all transformers, kVA), operatingCapacity (those in
     * service, kVA), controlDevice (the customer's meters)}}, all as text.
     */
    static Object companyInfo(Request req) {
        StubData.Customer c = req.customer();
        double installed = 0;
        double operating = 0;
        for (StubData.Transformer t : c.transformers) {
            installed += t.capacityKva;
            if (t.running) operating += t.capacityKva;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("companyName", c.cusName);
        info.put("companyAddress", c.address);
        info.put("registrationTime", c.registrationTime);
        info.put("voltageLevel", c.voltageLevel);
        info.put("transformer", c.transformers.size() + "台");
        info.put("installedCapacity", kva(installed));
        info.put("operatingCapacity", kva(operating));
        info.put("controlDevice", req.data().meters(c.cusId).size() + "块");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("cusInfo", info);
        return d;
    }

    private static String kva(double v) {
        return (v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v)) + "kVA";
    }
}
