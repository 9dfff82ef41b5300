package crash.report

/**
 * Throw this from [ReportSender.sendReport] when sending a crash report ended in a failure.
 */
class ReportSenderException
/**
 * Default Constructor.
 *
 * @param detailMessage A human readable message.
 * @param throwable     The exception that cause the [ReportSenderException] to be raised.
 */(
        detailMessage: String,
        throwable: Throwable
) : Exception(detailMessage, throwable)
