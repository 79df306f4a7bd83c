package app.core.api.forum;

public class ResultWrapper<T> {
    public boolean success;
    public String message;
    public T data;
}
