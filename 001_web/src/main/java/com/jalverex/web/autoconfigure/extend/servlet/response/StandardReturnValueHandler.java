/*
 * Splices a wrapping return-value handler into Spring MVC so that @ResponseBody results reach the
 * client inside a StandardReturnValue envelope. Once the bean is built, afterPropertiesSet
 * rebuilds the adapter's handler list and places a ResponseBodyMethodProcessor directly in front
 * of each stock RequestResponseBodyMethodProcessor. Spring asks handlers in list order and uses
 * the first whose supportsReturnType is true, so the wrapper serves @ResponseBody methods first.
 * Methods marked with SkipWrapperReturnValue are refused by the wrapper and fall through to the
 * stock processor behind it.
 */
package com.jalverex.web.autoconfigure.extend.servlet.response;

import com.jalverex.web.core.ReturnCode;
import com.jalverex.web.core.StandardReturnValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.MethodParameter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.util.CollectionUtils;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.RequestResponseBodyMethodProcessor;

/**
 * 默认返回值处理器
 */
public class StandardReturnValueHandler implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(StandardReturnValueHandler.class);

    /**
     * The adapter whose handler list is read and then replaced; it must already hold its default
     * handlers when afterPropertiesSet runs, otherwise nothing is inserted.
     */
    private final RequestMappingHandlerAdapter requestMappingHandlerAdapter;

    /**
     * 注册自定义的返回值处理器
     */
    @Override
    public void afterPropertiesSet() {
        // A fresh list is built and installed through the setter, so the adapter's handler list is
        // replaced as a whole instead of being edited in place.
        List<HandlerMethodReturnValueHandler> copyReturnValueHandlers = new ArrayList<>();
        List<HandlerMethodReturnValueHandler> sourceReturnValueHandlers = requestMappingHandlerAdapter.getReturnValueHandlers();
        // The adapter's own converters are reused, so wrapped bodies are serialized exactly as
        // unwrapped ones would be.
        List<HttpMessageConverter<?>> messageConverters = requestMappingHandlerAdapter.getMessageConverters();
        if (CollectionUtils.isEmpty(sourceReturnValueHandlers)) {
            return;
        }
        for (HandlerMethodReturnValueHandler returnValueHandler : sourceReturnValueHandlers) {
            // The wrapper is added before the matching stock processor, and the stock one is still
            // kept, so that skipped methods still have a handler that supports them.
            if (returnValueHandler instanceof RequestResponseBodyMethodProcessor) {
                log.info("返回值自动包装组件已启用");
                copyReturnValueHandlers.add(new ResponseBodyMethodProcessor(messageConverters));
            }
            copyReturnValueHandlers.add(returnValueHandler);
        }
        requestMappingHandlerAdapter.setReturnValueHandlers(copyReturnValueHandlers);
    }

    public StandardReturnValueHandler(final RequestMappingHandlerAdapter requestMappingHandlerAdapter) {
        this.requestMappingHandlerAdapter = requestMappingHandlerAdapter;
    }

    static class ResponseBodyMethodProcessor extends RequestResponseBodyMethodProcessor {
        private static final Logger log = LoggerFactory.getLogger(ResponseBodyMethodProcessor.class);

        public ResponseBodyMethodProcessor(List<HttpMessageConverter<?>> converters) {
            super(converters);
        }

        /**
         * 只针对@ResponseBody方法生效, 标注了{@link SkipWrapperReturnValue}的方法不进行包装
         *
         * @param returnType 方法返回类型的描述符
         * @return 是否进行返回值包装
         */
        @Override
        public boolean supportsReturnType(MethodParameter returnType) {
            // Both conditions must hold: for example, a @ResponseBody method that carries
            // SkipWrapperReturnValue gets false here and is left to the next handler in the list.
            return super.supportsReturnType(returnType) && !returnType.hasMethodAnnotation(SkipWrapperReturnValue.class);
        }

        /**
         * 返回值包装, 非ReturnCode的返回值包装为成功结果
         *
         * @param returnValue  方法处理返回的值
         * @param returnType   方法返回类型的描述符
         * @param mavContainer 此请求的ModelAndViewContainer
         * @param webRequest   当前请求
         * @throws IOException                      see HttpMessageConverter
         * @throws HttpMediaTypeNotAcceptableException see HttpMessageConverter
         * @throws HttpMessageNotWritableException  see HttpMessageConverter
         */
        @Override
        public void handleReturnValue(Object returnValue, MethodParameter returnType, ModelAndViewContainer mavContainer, NativeWebRequest webRequest) throws IOException, HttpMediaTypeNotAcceptableException, HttpMessageNotWritableException {
            // Values that already implement ReturnCode, including any ReturnValue, pass through
            // unchanged so they are never wrapped twice; null is not an instance, so it becomes
            // success(null).
            if (!(returnValue instanceof ReturnCode)) {
                returnValue = StandardReturnValue.success(returnValue);
            }
            super.handleReturnValue(returnValue, returnType, mavContainer, webRequest);
        }
    }

}
