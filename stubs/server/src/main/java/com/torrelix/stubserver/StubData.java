// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contents of stub-data.json (classpath resource), mapped by Gson, plus lookup indexes.
 * Hourly readings are not stored here; {@link EnergyStore} expands them from the meters' base
 * loads and profiles.
 */
public final class StubData {
    public List<User> users = new ArrayList<>();
    public List<Menu> menus = new ArrayList<>();
    public List<Menu> workingMenus = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<Line> lines = new ArrayList<>();
    public List<Sale> sales = new ArrayList<>();
    public List<Meter> meters = new ArrayList<>();
    public Map<String, Profile> profiles = new HashMap<>();
    public Tariffs tariffs;
    public AppVersion appVersion;
    /** The old version's electrical metrics and alert types (see Grid). */
    public List<Grid.Metric> metrics = new ArrayList<>();
    public List<Grid.AlertType> alertTypes = new ArrayList<>();
    /** Seed of the reading hash; change it to get a different (still deterministic) data set. */
    public long seed;

    public static final class User {
        public String username, password, cusId, contact, openId, entId;
        public boolean mainAccount;
        /** Menu name -> status (1 shown / 0 hidden); menus not listed have status 1. */
        public Map<String, Integer> menuStatus = new HashMap<>();
    }

    /** A menu entry as the login answer lists it (field names follow the app's UserInfo). */
    public static final class Menu {
        public int menuId, parentId, type, orderNum, status = 1;
        public String name, url, perms, icon, module, subModule, parentName;
        public boolean markFlag;

        Menu withStatus(int s) {
            Menu m = StubServer.GSON.fromJson(StubServer.GSON.toJson(this), Menu.class);
            m.status = s;
            return m;
        }
    }

    public static final class Customer {
        public String cusId, cusName, contactName, contactPhone, address, industry;
        /** Transmission loss rate per energy ("elec"/"steam"), used for supply = (use + sales) * (1 + loss). */
        public Map<String, Double> lossRate = new HashMap<>();
        /** Company details (the old version's company info): registered on, supply voltage, transformers. */
        public String registrationTime, voltageLevel;
        public List<Transformer> transformers = new ArrayList<>();
    }

    /** A transformer of a customer's substation; capacity in kVA, running = in service. */
    public static final class Transformer {
        public String name;
        public double capacityKva;
        public boolean running;
    }

    /** An energy account; type is "company", "workshop" or "line"; parentId null for the root. */
    public static final class Account {
        public String accountId, cusId, name, type, parentId;
    }

    /** A production line; its energy is that of its account (a "line" account) subtree. */
    public static final class Line {
        public String lineId, cusId, accountId, name, product, outputUnit, profile;
        /** Product output per hour at profile factor 1. */
        public double outputPerHour;
        public double noise = 0.05;
    }

    /** A buyer the customer resells energy to (supply &amp; sales analysis). */
    public static final class Sale {
        public String saleId, cusId, name, energy;
    }

    /**
     * A meter. Exactly one of accountId (consumption) or saleId (energy sold to a buyer) is set.
     * energy is "elec" (kWh) or "steam" (t); base is the hourly quantity at profile factor 1.
     */
    public static final class Meter {
        public String meterId, name, energy, accountId, saleId, profile;
        public double base, noise = 0.08;
        /** Yearly growth of the base load from 2018-07-01 (0.03 = +3 % a year). */
        public double growth;
        /** Fixed unit price (selling price for sale meters); null means the tariff. */
        public Double price;
        transient String cusId;
        transient long key;

        public String cusId() { return cusId; }
    }

    /** Multipliers: daily[hour 0-23], weekly[Mon..Sun], monthly[Jan..Dec]. */
    public static final class Profile {
        public double[] daily, weekly, monthly;
    }

    public static final class Tariffs {
        /** Time-of-use electricity tariffs, each valid from its date until the next one's. */
        public List<ElecTariff> elec = new ArrayList<>();
        public List<SteamTariff> steam = new ArrayList<>();
    }

    public static final class ElecTariff {
        public String from;
        public double peak, flat, valley;
        /** 24 chars, one per hour 0-23: P(eak), F(lat), V(alley). */
        public String hours;
    }

    public static final class SteamTariff {
        public String from;
        public double price;
    }

    public static final class AppVersion {
        public String appKey, versionName, description;
        public int versionCode;
        public boolean forceUpdate, wifiOnly, autoInstall, needCheck = true;
    }

    // ---- indexes ----

    private final transient Map<String, User> userByName = new HashMap<>();
    private final transient Map<String, Customer> customerById = new HashMap<>();
    private final transient Map<String, Account> accountById = new LinkedHashMap<>();
    private final transient Map<String, Line> lineById = new LinkedHashMap<>();
    private final transient Map<String, Sale> saleById = new LinkedHashMap<>();
    private final transient Map<String, Meter> meterById = new LinkedHashMap<>();

    public static StubData load() {
        try (InputStream in = StubData.class.getResourceAsStream("/stub-data.json")) {
            if (in == null) throw new IllegalStateException("stub-data.json not on the class path");
            StubData d = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), StubData.class);
            d.index();
            return d;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void index() {
        users.forEach(u -> userByName.put(u.username, u));
        customers.forEach(c -> customerById.put(c.cusId, c));
        accounts.forEach(a -> accountById.put(a.accountId, a));
        lines.forEach(l -> lineById.put(l.lineId, l));
        sales.forEach(s -> saleById.put(s.saleId, s));
        for (Meter m : meters) {
            m.cusId = m.accountId != null ? account(m.accountId).cusId : sale(m.saleId).cusId;
            m.key = m.meterId.hashCode();
            if (!profiles.containsKey(m.profile)) throw new IllegalStateException("unknown profile " + m.profile);
            meterById.put(m.meterId, m);
        }
    }

    public User user(String username) { return userByName.get(username); }

    public Customer customer(String cusId) { return customerById.get(cusId); }

    public Account account(String accountId) { return accountById.get(accountId); }

    public Line line(String lineId) { return lineById.get(lineId); }

    public Sale sale(String saleId) { return saleById.get(saleId); }

    public Meter meter(String meterId) { return meterById.get(meterId); }

    /** The menus for a user, each with that user's status. */
    public List<Menu> menusFor(User u) {
        List<Menu> out = new ArrayList<>();
        for (Menu m : menus) out.add(m.withStatus(u.menuStatus.getOrDefault(m.name, m.status)));
        return out;
    }

    /** Accounts of a customer, in file order (parents before children). */
    public List<Account> accounts(String cusId) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts) if (a.cusId.equals(cusId)) out.add(a);
        return out;
    }

    /** The customer's root ("company") account. */
    public Account rootAccount(String cusId) {
        for (Account a : accounts) if (a.cusId.equals(cusId) && a.parentId == null) return a;
        return null;
    }

    public List<Account> children(String accountId) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts) if (accountId.equals(a.parentId)) out.add(a);
        return out;
    }

    /** True if account equals ancestor or lies below it. */
    public boolean isUnder(String accountId, String ancestorId) {
        for (Account a = account(accountId); a != null; a = a.parentId == null ? null : account(a.parentId)) {
            if (a.accountId.equals(ancestorId)) return true;
        }
        return false;
    }

    public List<Line> lines(String cusId) {
        List<Line> out = new ArrayList<>();
        for (Line l : lines) if (l.cusId.equals(cusId)) out.add(l);
        return out;
    }

    public List<Sale> sales(String cusId) {
        List<Sale> out = new ArrayList<>();
        for (Sale s : sales) if (s.cusId.equals(cusId)) out.add(s);
        return out;
    }

    public List<Meter> meters(String cusId) {
        List<Meter> out = new ArrayList<>();
        for (Meter m : meters) if (m.cusId.equals(cusId)) out.add(m);
        return Collections.unmodifiableList(out);
    }
}
