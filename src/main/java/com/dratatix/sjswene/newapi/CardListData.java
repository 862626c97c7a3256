/*
 * Wraps a list of legacy CardList models. isValid rejects a null list, a null card, a card whose
 * item list is null, or a null item; empty lists pass.
 */
package com.dratatix.sjswene.newapi;

import com.dratatix.sjswene.model.CardList;

import java.util.List;

public class CardListData {
    private List<CardList> list;

    public List<CardList> getList() {
        return list;
    }

    public boolean isValid() {
        if (list == null) return false;
        for (CardList cardList : list) {
            if (cardList == null || cardList.getItemList() == null) return false;
            for (CardList.ItemListBean item : cardList.getItemList()) {
                if (item == null) return false;
            }
        }
        return true;
    }
}
