// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had.
package com.qiyukf.unicorn.api.pop;

public interface Session {
}
