/*
 * Base of every response bean in this package: it maps the shared envelope and also carries paging
 * state for list screens that reuse one instance across loads. The paging fields are excluded from
 * JSON through JSONField, so a parsed response never changes them. Calls must follow the order
 * initPage on refresh, then getAutoPage before each load-more, then setLoadMoreComplete(true) on
 * success.
 */
package com.evbetor.huanlejiab.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Response envelope {code, message, errorMsg, body, page}; subclasses declare their own body.
 * Also keeps the client-side paging state of list screens (pageSize, autoPage).
 */
public class BaseBean implements Serializable {

    /**
     * Boxed so that a response without code leaves it null instead of 0; compare with equals or
     * check for null before unboxing.
     */
    private Integer code;
    private String message;
    private String errorMsg;
    private PageBean page;

    /**
     * Fixed at 10; there is no setter.
     */
    private int pageSize = 10;
    private int autoPage = 1;
    /**
     * Starts true so the first getAutoPage() advances from 1 to 2.
     */
    private boolean loadMoreComplete = true;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Excluded from JSON both ways so paging state never mixes with response data.
     */
    @JSONField(serialize = false, deserialize = false)
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Resets paging after a refresh: page 1 is loaded, the next load-more asks for page 2.
     */
    public void initPage() {
        autoPage = 1;
        loadMoreComplete = true;
    }

    /**
     * The page number for the next load-more. It advances only when the previous load-more
     * completed; after a failure the same page is asked again.
     */
    @JSONField(serialize = false, deserialize = false)
    public int getAutoPage() {
        // Worked trace: after initPage, autoPage 1 and flag true. getAutoPage returns 2 and clears
        // the flag. A retry without success returns 2 again. After setLoadMoreComplete(true) the
        // next call returns 3. Calling it only to read the value still advances the page.
        if (loadMoreComplete) {
            autoPage++;
            loadMoreComplete = false;
        }
        return autoPage;
    }

    @JSONField(serialize = false, deserialize = false)
    public boolean isLoadMoreComplete() {
        return loadMoreComplete;
    }

    /**
     * Same value as isLoadMoreComplete, under a second getter name.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean getLoadMoreComplete() {
        return loadMoreComplete;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setLoadMoreComplete(boolean loadMoreComplete) {
        this.loadMoreComplete = loadMoreComplete;
    }

    public static class PageBean implements Serializable {
        /**
         * An int, so a missing page object or total both read as 0 once the null page is checked.
         */
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
