package com.projects.fixtrade.model;

/**
 * One entry of a spinner or popup list. Callers read it both as properties (item.id) and through
 * getters (item.getId()), so it is a plain Java class. Each constructor sets only the fields it
 * names; the others stay null.
 */
public class ItemSpinner {
    private Integer id;
    private String name;
    private String key;
    private String icon;
    private String market;
    private String symbol;
    private String accountNo;
    private String price;
    private String quantity;

    public ItemSpinner(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public ItemSpinner(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public ItemSpinner(Integer id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public ItemSpinner(String key, String name, String icon) {
        this.key = key;
        this.name = name;
        this.icon = icon;
    }

    public ItemSpinner(Integer id, String name, String icon, String key) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.key = key;
    }

    /**
     * A share-transfer row, shown by AdapterTransferIn.
     */
    public ItemSpinner(String market, String symbol, String accountNo, String price, String quantity) {
        this.market = market;
        this.symbol = symbol;
        this.accountNo = accountNo;
        this.price = price;
        this.quantity = quantity;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getIcon() {
        return icon;
    }

    public String getMarket() {
        return market;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }
}
