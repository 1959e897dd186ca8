/*
 * Log4j builds its parser through createPatternParser, so overriding it lets %T become a new
 * converter while every other letter keeps PatternLayout's meaning.
 */
package com.renvaza.common.log4j;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

/**
 * PatternLayout of the RTC log files; adds %T, the id of the thread that logged.
 */
public class LogLayout extends PatternLayout {

    public LogLayout(String pattern) {
        super(pattern);
    }

    @Override
    protected PatternParser createPatternParser(String pattern) {
        return new PatternParser(pattern) {
            @Override
            protected void finalizeConverter(char c) {
                if (c == 'T') {
                    addConverter(new PatternConverter(formattingInfo) {
                        @Override
                        protected String convert(LoggingEvent event) {
                            // Reads the thread that runs the conversion, not a value stored in the
                            // event.
                            return String.valueOf(Thread.currentThread().getId());
                        }
                    });
                    // Empties the buffered conversion text, as the base class does after adding a
                    // converter, so it is not printed again as literal text.
                    currentLiteral.setLength(0);
                } else {
                    super.finalizeConverter(c);
                }
            }
        };
    }
}
