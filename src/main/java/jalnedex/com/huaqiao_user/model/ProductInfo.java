/*
 * A read-only product detail; the protocol type sits two levels down, so reading it means calling
 * getBind().getProtocol().getType(), and each step returns null when that part was never set.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A product in full: its name, category and how it binds (the protocol type).
 */
public class ProductInfo {
    private String name;
    private String category;
    private BindBean bind;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public BindBean getBind() {
        return bind;
    }

    public static class BindBean {
        private ProtocolBean protocol;

        public ProtocolBean getProtocol() {
            return protocol;
        }

        public static class ProtocolBean {
            private String type;

            public String getType() {
                return type;
            }
        }
    }
}
