package com.zenreren.cloudclassassitant.v4.bean;

import java.util.List;

/**
 * One filter group (getFiltersBySchool, or built by the screens): its type ("学科", "年级", "时间",
 * "排序方式" …) and its items. selected marks the item picked in the app.
 */
public class FilterItemResult {

    private String type;
    private List<ItemsDTO> items;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ItemsDTO> getItems() {
        return items;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    public static class ItemsDTO {

        private String itemName;
        private String itemId;
        private String type;
        private boolean selected;

        public ItemsDTO(String itemName, String itemId, String type) {
            this.itemName = itemName;
            this.itemId = itemId;
            this.type = type;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
