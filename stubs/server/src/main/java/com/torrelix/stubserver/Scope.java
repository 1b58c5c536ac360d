// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

/**
 * What to add up: a customer's consumption (all its account meters), an account subtree, a
 * production line (its account subtree), one meter, one buyer's sales, or all a customer's sales.
 */
public record Scope(Kind kind, String id) {
    public enum Kind { CUSTOMER, ACCOUNT, LINE, METER, SALE, SALES }

    public static Scope customer(String cusId) { return new Scope(Kind.CUSTOMER, cusId); }

    public static Scope account(String accountId) { return new Scope(Kind.ACCOUNT, accountId); }

    public static Scope line(String lineId) { return new Scope(Kind.LINE, lineId); }

    public static Scope meter(String meterId) { return new Scope(Kind.METER, meterId); }

    public static Scope sale(String saleId) { return new Scope(Kind.SALE, saleId); }

    /** All the customer's sales to buyers. */
    public static Scope sales(String cusId) { return new Scope(Kind.SALES, cusId); }
}
