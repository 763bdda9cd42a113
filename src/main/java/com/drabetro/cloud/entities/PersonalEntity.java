/*
 * Holds the data of a customised column under one Menu: a carousel, a Service block and a list of
 * news rows. Service wraps a row count and a Services object, which keeps five separate lists of
 * PersonalServiceItemEntity. Menu.getPersonalNewItems turns this data into the rows a list shows.
 * From the service side it reads only showServices, so the other four lists play no part in
 * building the rows.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 定制栏目的数据：轮播图、服务（推荐的在前）与新闻
 */
public class PersonalEntity implements Serializable {
    private Menu menu;

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public static class Menu implements Serializable {
        private SlideNewsEntity slides;
        private Service service;
        private List<PersonalNewItem> lists;

        public SlideNewsEntity getSlides() {
            return slides;
        }

        public void setSlides(SlideNewsEntity slides) {
            this.slides = slides;
        }

        public Service getService() {
            return service;
        }

        public void setService(Service service) {
            this.service = service;
        }

        public List<PersonalNewItem> getLists() {
            return lists;
        }

        public void setLists(List<PersonalNewItem> lists) {
            this.lists = lists;
        }

        /**
         * 列表的行：服务区（有要显示的服务时）在前，新闻在后
         */
        public List<PersonalNewItem> getPersonalNewItems() {
            // Builds a new list on each call, so adding to or removing from the result never
            // changes lists. The rows themselves are the same objects, not copies.
            List<PersonalNewItem> items = new ArrayList<>();
            // Each link of the chain is checked for null, and the shown list is checked for
            // emptiness. A missing or empty service part therefore adds no service row instead of
            // throwing.
            if (service != null && service.getServices() != null && service.getServices().getShowServices() != null
                    && !service.getServices().getShowServices().isEmpty()) {
                // The service row is a bare PersonalNewItem whose only set field is services. Its
                // NewItem fields keep their defaults, and a non-null services is what tells it
                // apart from the news rows.
                PersonalNewItem serviceItem = new PersonalNewItem();
                serviceItem.setServices(service.getServices().getShowServices());
                items.add(serviceItem);
            }
            // Example: three shown services and five news rows give six rows, with the service row
            // at index 0. With lists null and no shown services, the result is an empty list,
            // never null.
            if (lists != null) {
                items.addAll(lists);
            }
            return items;
        }
    }

    public static class Service implements Serializable {
        /** 服务区行数的一半：显示 8 * number - 1 项，其余在“更多”里 */
        private int number;
        private Services services;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public Services getServices() {
            return services;
        }

        public void setServices(Services services) {
            this.services = services;
        }
    }

    public static class Services implements Serializable {
        private List<PersonalServiceItemEntity> recommends;
        private List<PersonalServiceItemEntity> service;
        private List<PersonalServiceItemEntity> notRecommendShowServices;
        private List<PersonalServiceItemEntity> notRecommendHideServices;
        private List<PersonalServiceItemEntity> showServices;

        public List<PersonalServiceItemEntity> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<PersonalServiceItemEntity> recommends) {
            this.recommends = recommends;
        }

        public List<PersonalServiceItemEntity> getService() {
            return service;
        }

        public void setService(List<PersonalServiceItemEntity> service) {
            this.service = service;
        }

        public List<PersonalServiceItemEntity> getNotRecommendShowServices() {
            return notRecommendShowServices;
        }

        public void setNotRecommendShowServices(List<PersonalServiceItemEntity> notRecommendShowServices) {
            this.notRecommendShowServices = notRecommendShowServices;
        }

        public List<PersonalServiceItemEntity> getNotRecommendHideServices() {
            return notRecommendHideServices;
        }

        public void setNotRecommendHideServices(List<PersonalServiceItemEntity> notRecommendHideServices) {
            this.notRecommendHideServices = notRecommendHideServices;
        }

        public List<PersonalServiceItemEntity> getShowServices() {
            return showServices;
        }

        public void setShowServices(List<PersonalServiceItemEntity> showServices) {
            this.showServices = showServices;
        }
    }
}
