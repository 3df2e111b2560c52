package o

import app.RequirementResolver

/** The app's API requirements use case (SetupRegistryConfig binds it as DateValue): the resolver already fetching the required APIs' access. */
class RequirementsUseCase(val checker: RequirementResolver)
