// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

/**
 * A refusal, answered as the envelope with this HTTP status, code and message.
 */
final class ApiError extends RuntimeException {
    final int status;
    final int code;

    ApiError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    /** The token names no user (ZbkCallBack turns this into a logout). */
    static ApiError forbidden() {
        return new ApiError(403, 403, "请先登录");
    }

    static ApiError notFound() {
        return new ApiError(404, 404, "没有找到");
    }

    static ApiError bad(String message) {
        return new ApiError(400, 1, message);
    }

    /** Answered with HTTP 200 and code 1, for the callers that read code and message (sign-in, votes). */
    static ApiError refused(String message) {
        return new ApiError(200, 1, message);
    }
}
