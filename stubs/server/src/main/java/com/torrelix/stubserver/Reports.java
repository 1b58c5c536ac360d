// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The customers' monthly reports (the old version's home dashboard). This month's report covers the last
 * complete month; its id is "cusId-yyyy-MM" and it is served as a PDF under /reports/&lt;id&gt;.pdf (Range
 * requests answer 206 with Content-Range). The PDF is written from the readings: an overview page and one
 * page per workshop (electricity and steam use and cost, the time-of-use split, the lines). Whether a
 * customer has read a report is kept in this object, one per server; report/updateReadState sets it.
 */
public final class Reports {
    private static final Pattern ID = Pattern.compile("(.+)-(\\d{4}-\\d{2})");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final DateTimeFormatter MONTH_CN = DateTimeFormatter.ofPattern("yyyy年M月");

    private final StubServer server;
    /** "cusId/reportId" of the reports read. */
    private final Set<String> read = ConcurrentHashMap.newKeySet();

    Reports(StubServer server) {
        this.server = server;
    }

    /**
     * This month's report of the logged-in customer, for the dashboard's answer:
     * {"url": absolute URL of the PDF, "status": read, "reportId"}.
     */
    public static Map<String, Object> current(Request req) {
        StubData.Customer c = req.customer();
        String id = req.server().reports().currentId(c.cusId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", req.baseUrl() + "reports/" + id + ".pdf");
        m.put("status", req.server().reports().isRead(c.cusId, id));
        m.put("reportId", id);
        return m;
    }

    /** POST report/updateReadState {reportId}: the logged-in customer has read that report. data: {reportId, status}. */
    static Object updateReadState(Request req) {
        StubData.Customer c = req.customer();
        String id = req.require("reportId");
        Matcher m = ID.matcher(id);
        if (!m.matches() || !m.group(1).equals(c.cusId) || req.server().reports().month(id) == null) {
            throw ApiException.fail("报告不存在: " + id);
        }
        req.server().reports().read.add(c.cusId + "/" + id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("reportId", id);
        out.put("status", true);
        return out;
    }

    /** The id of a customer's report of this month: the one of the last complete month, "cusId-yyyy-MM". */
    public String currentId(String cusId) {
        return cusId + "-" + YearMonth.from(server.store().today()).minusMonths(1).format(Range.MONTH);
    }

    public boolean isRead(String cusId, String reportId) {
        return read.contains(cusId + "/" + reportId);
    }

    // ---------------------------------------------------------------- the PDF over HTTP

    /** GET /reports/&lt;reportId&gt;.pdf, with or without "Range: bytes=a-[b]". */
    void serve(HttpExchange ex) throws IOException {
        try (ex) {
            ex.getRequestBody().readAllBytes();
            String name = ex.getRequestURI().getPath().substring("/reports/".length());
            byte[] pdf = name.endsWith(".pdf") ? pdf(name.substring(0, name.length() - 4)) : null;
            if (pdf == null) {
                send(ex, 404, "text/plain;charset=UTF-8", "no such report\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = ex.getRequestHeaders().getFirst("Range");
            Matcher r = range == null ? null : RANGE.matcher(range.trim());
            if (r == null || !r.matches()) {
                send(ex, 200, "application/pdf", pdf);
                return;
            }
            long first = Long.parseLong(r.group(1));
            long last = r.group(2).isEmpty() ? pdf.length - 1 : Math.min(Long.parseLong(r.group(2)), pdf.length - 1);
            if (first >= pdf.length || last < first) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + pdf.length);
                send(ex, 416, "application/pdf", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + pdf.length);
            byte[] part = new byte[(int) (last - first + 1)];
            System.arraycopy(pdf, (int) first, part, 0, part.length);
            send(ex, 206, "application/pdf", part);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The month a report id names, if the customer exists and the month is complete and has data; else null. */
    private YearMonth month(String reportId) {
        Matcher m = ID.matcher(reportId);
        if (!m.matches() || server.data().customer(m.group(1)) == null) return null;
        YearMonth month;
        try {
            month = YearMonth.parse(m.group(2));
        } catch (RuntimeException e) {
            return null;
        }
        boolean complete = month.isBefore(YearMonth.from(server.store().today()));
        return complete && !month.isBefore(YearMonth.from(EnergyStore.DATA_START)) ? month : null;
    }

    /** The report as PDF bytes, or null for an unknown id. The same id always gives the same bytes. */
    public byte[] pdf(String reportId) {
        YearMonth month = month(reportId);
        if (month == null) return null;
        Matcher id = ID.matcher(reportId);
        id.matches();
        String cusId = id.group(1);
        StubData.Customer c = server.data().customer(cusId);
        EnergyStore store = server.store();
        Range range = Range.month(month);
        List<List<String>> pages = new ArrayList<>();

        List<String> overview = new ArrayList<>();
        overview.add(c.cusName + " " + month.format(MONTH_CN) + "用能月报");
        overview.add("");
        overview.add("报告编号：" + reportId);
        overview.add("统计周期：" + range.start().toLocalDate().format(Range.DAY) + " 至 "
                + range.end().toLocalDate().minusDays(1).format(Range.DAY));
        overview.add("");
        overview.addAll(energyLines(store, Scope.customer(cusId), range, true));
        pages.add(overview);

        StubData.Account root = server.data().rootAccount(cusId);
        EnergyStore.Totals company = store.sum(Scope.customer(cusId), EnergyType.ELEC, range);
        for (StubData.Account w : server.data().children(root.accountId)) {
            if (!"workshop".equals(w.type)) continue;
            List<String> page = new ArrayList<>();
            page.add(w.name + " " + month.format(MONTH_CN));
            page.add("");
            page.addAll(energyLines(store, Scope.account(w.accountId), range, false));
            EnergyStore.Totals ele = store.sum(Scope.account(w.accountId), EnergyType.ELEC, range);
            if (company.qty > 0) {
                page.add(String.format(Locale.ROOT, "占全厂用电：%.2f%%", ele.qty / company.qty * 100));
            }
            for (StubData.Account line : server.data().children(w.accountId)) {
                EnergyStore.Totals t = store.sum(Scope.account(line.accountId), EnergyType.ELEC, range);
                page.add(String.format(Locale.ROOT, "%s：用电 %.2f kWh，电费 %.2f 元", line.name, t.qty, t.cost));
            }
            pages.add(page);
        }
        return Pdf.write(pages);
    }

    private static List<String> energyLines(EnergyStore store, Scope scope, Range range, boolean withChange) {
        List<String> out = new ArrayList<>();
        EnergyStore.Comparison ele = store.compareWithPrevious(scope, EnergyType.ELEC, range);
        EnergyStore.Totals e = ele.current;
        out.add(String.format(Locale.ROOT, "用电量：%.2f kWh", e.qty));
        out.add(String.format(Locale.ROOT, "电费：%.2f 元（平均电价 %.4f 元/kWh）", e.cost, e.avgPrice()));
        out.add(String.format(Locale.ROOT, "峰时段：%.2f kWh，%.2f 元", e.peakQty, e.peakCost));
        out.add(String.format(Locale.ROOT, "平时段：%.2f kWh，%.2f 元", e.flatQty, e.flatCost));
        out.add(String.format(Locale.ROOT, "谷时段：%.2f kWh，%.2f 元", e.valleyQty, e.valleyCost));
        if (withChange && ele.qtyRatio != null) {
            out.add(String.format(Locale.ROOT, "用电量较上月%s %.2f%%", ele.qtyRatio >= 0 ? "上升" : "下降", Math.abs(ele.qtyRatio)));
        }
        if (!store.meters(scope, EnergyType.STEAM).isEmpty()) {
            EnergyStore.Totals s = store.sum(scope, EnergyType.STEAM, range);
            out.add(String.format(Locale.ROOT, "用汽量：%.3f t，汽费 %.2f 元", s.qty, s.cost));
        }
        return out;
    }

    /**
     * A minimal PDF 1.4 writer: A4 pages of text lines in the Adobe standard Chinese font STSong-Light
     * (UniGB-UCS2-H, not embedded; viewers supply it), the text as UTF-16 hex strings.
     */
    static final class Pdf {
        private Pdf() { }

        static byte[] write(List<List<String>> pages) {
            List<String> objects = new ArrayList<>();
            int pageBase = 6; // 1 catalog, 2 pages, 3 font, 4 CID font, 5 descriptor; then page, content pairs
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pages.size(); i++) kids.append(pageBase + 2 * i).append(" 0 R ");
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
            objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H"
                    + " /DescendantFonts [4 0 R] >>");
            objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                    + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                    + " /FontDescriptor 5 0 R /DW 1000 /W [1 95 500] >>");
            objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                    + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
            for (List<String> lines : pages) {
                StringBuilder text = new StringBuilder("BT /F1 12 Tf 20 TL 56 780 Td\n");
                boolean title = true;
                for (String line : lines) {
                    text.append(title ? "/F1 18 Tf " : "/F1 12 Tf ").append('<').append(hex(line)).append("> Tj T*\n");
                    title = false;
                }
                text.append("ET");
                int content = objects.size() + 2;
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842]"
                        + " /Resources << /Font << /F1 3 0 R >> >> /Contents " + content + " 0 R >>");
                objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            put(out, "%PDF-1.4\n");
            for (int i = 0; i < objects.size(); i++) {
                xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.size()));
                put(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
            }
            int start = out.size();
            put(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
            return out.toByteArray();
        }

        private static String hex(String s) {
            StringBuilder sb = new StringBuilder();
            for (char ch : s.toCharArray()) sb.append(String.format(Locale.ROOT, "%04X", (int) ch));
            return sb.toString();
        }

        private static void put(ByteArrayOutputStream out, String s) {
            byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
            out.write(b, 0, b.length);
        }
    }
}
