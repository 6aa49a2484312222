/*
 * Adds to the cloud Order a parser that uses Gson to turn a JSON array of orders into a list of
 * this subclass.
 */
package com.zentevia.asiaplay.tv.model;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An order as the legacy API returns it; the fields are those of the cloud model.
 */
public class Order extends com.zentevia.asiaplay.cloud.model.Order {

    /**
     * Orders of a "data" array; a null array gives an empty list and unreadable entries are
     * skipped.
     */
    public static ArrayList<Order> getOrderArrayList(JSONArray jsonArray) {
        ArrayList<Order> orders = new ArrayList<>();
        if (jsonArray == null) {
            return orders;
        }
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            // Each element is written back to text and read by Gson as this subclass; an element
            // that is not an object gives null and is left out, e.g. [{...}, 5] gives one order.
            Order order = item != null ? gson.fromJson(item.toString(), Order.class) : null;
            if (order != null) {
                orders.add(order);
            }
        }
        return orders;
    }
}
